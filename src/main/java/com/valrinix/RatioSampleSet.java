/*
 * Divides one sample grid by another at each index, reporting values in the given unit on the
 * numerator's axis.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;

/** The sample-by-sample ratio of two samples on the same axis, in the given unit. */
class RatioSampleSet extends AbstractSeries3 {
    private final Grid2D numerator;
    private final Grid2D denominator;

    RatioSampleSet(CurveProvider unit, Grid2D numerator, Grid2D denominator) {
        super(numerator.getBase(), unit);
        this.numerator = numerator;
        this.denominator = denominator;
    }

    @Override
    public float getFloat(int i) {
        // Float division never throws: a value over zero gives Infinity and zero over zero gives
        // NaN, e.g. 3f/0f is Infinity.
        return numerator.getFloat(i) / denominator.getFloat(i);
    }

    @Override
    public double getDouble(int i) {
        return numerator.getDouble(i) / denominator.getDouble(i);
    }
}
