/*
 * Parses the scale field's text as a double, stores it as the model's amplitude and refreshes the
 * owning panel.
 */
package com.valrinix.earth.seismic.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DoubleFieldListener implements PropertyChangeListener {

    final WaveletPanel owner;

    DoubleFieldListener(WaveletPanel panel) {
        owner = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String s = WaveletPanel.getScaleFieldOf(owner).getText();
        // If Double.valueOf rejects the text, the amplitude stays unchanged and no refresh
        // happens.
        try {
            WaveletPanel.getModelOf(owner).settings.amplitude = Double.valueOf(s);
            owner.refresh();
        }
        catch (NumberFormatException e) {
            // ignore
        }
    }
}
