package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.SampledAxis;

import fj.F;

/** The trace SampleFactory makes: its function of the axis position, sampled at each position of the axis. */
class FunctionSampler extends AbstractTrace {
    final SampleFactory owner;
    final SampledAxis axis;
    final F function;

    FunctionSampler(SampleFactory owner, SampledAxis axis, CurveProvider provider, F function) {
        super(axis, provider);
        this.owner = owner;
        this.axis = axis;
        this.function = function;
    }

    @Override
    public float getFloat(int i) {
        // The function gets the axis position as a Float, not the index.
        Object v = function.f(axis.getFloatValue(i));
        // A null result becomes NaN; any other result must be a Number.
        return v == null ? Float.NaN : ((Number) v).floatValue();
    }
}
