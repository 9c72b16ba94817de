/*
 * Multiplies every value of a Grid2D by a numeric factor and returns a new sample with the same
 * axis and value type. A null sample or a null factor gives null.
 */
package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;

import fj.F2;

/** A sample scaled by a factor. */
class UnaryOp implements F2 {
    @Override
    public Object f(Object sample, Object factor) {
        if (sample == null || factor == null) {
            return null;
        }
        Grid2D grid = (Grid2D) sample;
        // Cloning leaves the input's array as it was; for example, values {1, 2} with factor 0.5
        // give {0.5, 1}.
        double[] values = grid.getDoubleValues().clone();
        for (int i = 0; i < values.length; i++) {
            values[i] *= ((Number) factor).doubleValue();
        }
        return DoubleArraySample1D.create(grid.getAxis(), grid.getValueType(), values);
    }
}
