package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;

import fj.F2;

/** The upper (trace plus band) or lower (trace minus band) edge of a band around a trace. */
class ConditionalGraphFunction implements F2 {
    final boolean upper;

    ConditionalGraphFunction(boolean upper) {
        this.upper = upper;
    }

    @Override
    public Object f(Object trace, Object band) {
        if (!(trace instanceof Grid2D) || !(band instanceof Grid2D)) {
            return null;
        }
        Grid2D t = (Grid2D) trace, b = (Grid2D) band;
        if (!t.getAxis().equals(b.getAxis())) {
            return null;
        }
        double[] values = new double[t.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = upper ? t.getDouble(i) + b.getDouble(i) : t.getDouble(i) - b.getDouble(i);
        }
        return DoubleArraySample1D.create(t.getAxis(), t.getValueType(), values);
    }
}
