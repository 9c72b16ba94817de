/*
 * On each change, shows the panel while the slice settings hold at least minLevel samples and
 * hides it otherwise; with minLevel 2, one sample hides it and two show it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceSettings;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VisibilityChangeListener implements ChangeListener {
    final JPanel panel;
    final SliceSettings model;
    final int minLevel;

    VisibilityChangeListener(JPanel dSpinnerPanel, SliceSettings sliceSettings, int minimumLevel) {
        this.panel = dSpinnerPanel;
        this.model = sliceSettings;
        this.minLevel = minimumLevel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.setVisible(model.getSample().size() >= minLevel);
    }
}
