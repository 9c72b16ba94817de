/*
 * A toolbar action tied to one PalettePanel: its text, tip, mnemonic and icon go to ToolAction,
 * and performing it calls PalettePanel.accessOpenFile on that panel, whatever the event.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class ToolbarAction extends ToolAction {

    final PalettePanel palettePanel;

    ToolbarAction(PalettePanel palettePanel, String text, String tip, int mnemonic, ImageIcon icon) {
        super(text, tip, mnemonic, icon);
        this.palettePanel = palettePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        PalettePanel.accessOpenFile(palettePanel);
    }
}
