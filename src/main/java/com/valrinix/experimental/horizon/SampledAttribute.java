/*
 * Horizon attribute whose value is the result of Extrema.findBoundedExtremumValue for the sample
 * window, called with false.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;

final class SampledAttribute extends HorizonAttribute {
    public float sample(SampleWindow window) {
        return Extrema.findBoundedExtremumValue(window, false);
    }

    @Override
    public float evaluateFloat(Object arg) {
        return this.sample((SampleWindow) arg);
    }
}
