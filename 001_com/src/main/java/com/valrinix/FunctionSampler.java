package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.SampledAxis;

import fj.F;

/** A function of the axis value sampled at each position of the axis (SampleFactory's sample). */
class FunctionSampler extends AbstractSeries3 {
    final SampleFactory owner;
    private final F function;

    FunctionSampler(SampleFactory owner, SampledAxis axis, CurveProvider unit, F function) {
        super(axis, unit);
        this.owner = owner;
        this.function = function;
    }

    @Override
    public double getDouble(int i) {
        return ((Number) function.f(Double.valueOf(getBase().normalizeDouble(i)))).doubleValue();
    }

    @Override
    public float getFloat(int i) {
        return (float) getDouble(i);
    }
}
