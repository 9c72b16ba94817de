/*
 * Evaluates a sample window to what Extrema.findExtremumValue returns when passed true.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;

final class MaxAggregator extends HorizonAttribute {


    public float max(SampleWindow window) {
        return Extrema.findExtremumValue(window, true);
    }

    @Override
    public float evaluateFloat(Object o) {
        return max((SampleWindow) o);
    }
}
