package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/** A sample as one of the given type: the factor the function gives for it over each of its values (ScaledSample). */
class MappedFunction implements F {
    final CurveProvider type;
    final F factor;

    MappedFunction(CurveProvider type, F factor) {
        this.type = type;
        this.factor = factor;
    }

    @Override
    public Object f(Object o) {
        return o == null ? null : new ScaledSample(type, (Grid2D) o, factor);
    }
}
