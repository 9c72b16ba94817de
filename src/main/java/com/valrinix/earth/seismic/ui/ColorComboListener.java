/*
 * Keeps a color chooser in step with a clip-mode combo box. Choosing any mode other than NONE
 * enables the chooser and restores a remembered color if it is empty, while choosing NONE
 * remembers the current color, clears it and disables the chooser.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.ui.components.ColorChooser;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class ColorComboListener implements ItemListener {

    final ClipSettingsPanel panel;
    private Color savedColor;

    private final ColorChooser colorSource;
    private final JComboBox comboBox;

    public ColorComboListener(ClipSettingsPanel panel, JComboBox comboBox, ColorChooser colorSource) {
        this.panel = panel;
        this.comboBox = comboBox;
        this.colorSource = colorSource;
        // Seeds the remembered color from the chooser, falling back to red when it holds none, so
        // the first switch away from NONE has a color to restore.
        this.savedColor = colorSource.getColor();
        if (savedColor == null) {
            savedColor = Color.RED;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo change also fires DESELECTED for the old item, so acting only on SELECTED
        // handles each change once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (!ClipMode.NONE.equals(comboBox.getSelectedItem())) {
                colorSource.setEnabled(true);
                if (colorSource.getColor() == null) {
                    colorSource.setColor(savedColor);
                }
            } else {
                savedColor = colorSource.getColor();
                colorSource.setColor((Color) null);
                colorSource.setEnabled(false);
            }
        }
    }
}
