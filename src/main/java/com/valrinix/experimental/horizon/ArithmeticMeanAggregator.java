/*
 * Computes a horizon attribute as the arithmetic mean of a sample window's values, narrowing the
 * library's result to float.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;
import com.valrinix.lib.math.AggregationType;

final class ArithmeticMeanAggregator extends HorizonAttribute {

    public float arithmeticMean(SampleWindow window) {
        final float[] samples = window.getSamples();
        // A window without a sample array gives NaN instead of failing.
        if (samples == null) {
            return Float.NaN;
        }
        return (float) AggregationType.ARITHMETIC.calculateMean(samples);
    }

    @Override
    public float evaluateFloat(Object o) {
        return arithmeticMean((SampleWindow) o);
    }
}
