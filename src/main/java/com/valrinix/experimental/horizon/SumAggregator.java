/*
 * Evaluates a sample window to what Extrema.peakArea returns when passed false as its second
 * argument.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;

final class SumAggregator extends HorizonAttribute {

    public float sumValues(SampleWindow window) {
        return Extrema.peakArea(window, false);
    }

    @Override
    public float evaluateFloat(Object o) {
        return sumValues((SampleWindow) o);
    }
}
