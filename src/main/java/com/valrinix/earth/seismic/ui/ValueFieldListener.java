/*
 * Writes the time-shift field's value into the model's settings.phase and refreshes the owning
 * panel. With controlFlag at zero, blank or whitespace-only text sets phase to 0.0. Other text is
 * parsed with Double.valueOf; text it rejects leaves phase unchanged and skips the refresh.
 */
package com.valrinix.earth.seismic.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ValueFieldListener implements PropertyChangeListener {

    final WaveletPanel owner;

    ValueFieldListener(WaveletPanel panel) {
        owner = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        try {
            String s = WaveletPanel.getTimeShiftFieldOf(owner).getText();
            if (s.trim().isEmpty()) {
                WaveletPanel.getModelOf(owner).settings.phase = 0.0;
                if (WaveletPanel.controlFlag != 0) {
                    WaveletPanel.getModelOf(owner).settings.phase = Double.valueOf(s);
                }
            }
            else {
                WaveletPanel.getModelOf(owner).settings.phase = Double.valueOf(s);
            }
            owner.refresh();
        } catch (NumberFormatException e) {
            // ignore
        }
    }
}
