/*
 * Adapts Extrema.findInterpolatedExtremum to HorizonAttribute, casting each input to a
 * SampleWindow and passing true as its flag.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;

final class SecondarySampleFunction extends HorizonAttribute {

    public float sampleValue(SampleWindow window) {

        return Extrema.findInterpolatedExtremum(window, true);
    }

    @Override
    public float evaluateFloat(Object input) {

        return sampleValue((SampleWindow) input);
    }
}
