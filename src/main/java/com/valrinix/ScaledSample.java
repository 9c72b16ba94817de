/*
 * Series over the same base as a given Grid2D whose values are a fixed scalar divided by each
 * sample. The scaler function computes that scalar once, from the whole sample, at construction.
 * For example, a scalar of 2 and a sample of 0.5 give 4.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class ScaledSample extends AbstractSeries3 {
    private final Grid2D sample;
    private final float scalar;

    public ScaledSample(CurveProvider parameters, Grid2D sample, F scaler) {
        super(sample.getBase(), parameters);
        this.sample = sample;
        this.scalar = (Float) scaler.f(sample);
    }

    @Override
    public double getDouble(int n) {
        return this.scalar / this.sample.getDouble(n);
    }

    @Override
    public float getFloat(int n) {
        return this.scalar / this.sample.getFloat(n);
    }
}
