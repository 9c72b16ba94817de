package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/** Mu-rho from the S impedance: its square, as a sample of the given type. */
class HeadFunction implements F {
    final CurveProvider type;

    HeadFunction(CurveProvider type) {
        this.type = type;
    }

    @Override
    public Object f(Object o) {
        if (o == null) {
            return null;
        }
        Grid2D is = (Grid2D) o;
        double[] values = new double[is.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = is.getDouble(i) * is.getDouble(i);
        }
        return DoubleArraySample1D.create(is.getAxis(), type, values);
    }
}
