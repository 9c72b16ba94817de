package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/** A sample as one of the given type, its values scaled by the factor the function gives for it. */
class MappedFunction implements F {
    final CurveProvider type;
    final F factor;

    MappedFunction(CurveProvider type, F factor) {
        this.type = type;
        this.factor = factor;
    }

    @Override
    public Object f(Object o) {
        if (o == null) {
            return null;
        }
        Grid2D grid = (Grid2D) o;
        double k = ((Number) factor.f(grid)).doubleValue();
        double[] values = grid.getDoubleValues().clone();
        for (int i = 0; i < values.length; i++) {
            values[i] *= k;
        }
        return DoubleArraySample1D.create(grid.getAxis(), type, values);
    }
}
