/*
 * Computes a horizon attribute as the root mean square of a sample window's values through the
 * library aggregation, narrowed to float.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;
import com.valrinix.lib.math.AggregationType;

final class RootMeanSquareAggregator extends HorizonAttribute {

    public float rootMeanSquare(SampleWindow window) {
        final float[] samples = window.getSamples();
        // No sample array gives NaN rather than an exception.
        if (samples == null) {
            return Float.NaN;
        }
        return (float) AggregationType.ROOT_MEAN_SQUARED.calculateMean(samples);
    }

    @Override
    public float evaluateFloat(Object o) {
        // A non-SampleWindow argument throws ClassCastException here.
        return rootMeanSquare((SampleWindow) o);
    }
}
