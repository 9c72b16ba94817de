/*
 * Restores the wavelet settings to their defaults on any change event: delay and shift go back to
 * 0 and scale to 1, each set with notification so observers of every value see the reset.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ResetValuesListener
implements ChangeListener {
    final WaveletSettings settings;

    ResetValuesListener(WaveletSettings waveletSettings) {
        this.settings = waveletSettings;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        this.settings.delay.setValueNotify(Float.valueOf(0.0f));
        this.settings.shift.setValueNotify(Float.valueOf(0.0f));
        this.settings.scale.setValueNotify(Float.valueOf(1.0f));
    }
}
