/*
 * Adapts Extrema.findBoundedExtremumValue to HorizonAttribute, casting each input to a
 * SampleWindow and passing true as its flag.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;

final class PrimarySampleFunction extends HorizonAttribute {

    public float sampleValue(SampleWindow window) {

        return Extrema.findBoundedExtremumValue(window, true);
    }

    @Override
    public float evaluateFloat(Object input) {

        return sampleValue((SampleWindow) input);
    }
}
