package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.BlankUnit;

import fj.F2;

/** Poisson's ratio from the P and S impedances (Vp/Vs is their ratio). */
class PairOpK implements F2 {

    public Grid2D combine(Grid2D a, Grid2D b) {
        if (a == null || b == null || !a.getAxis().equals(b.getAxis())) {
            return null;
        }
        double[] values = new double[a.size()];
        for (int i = 0; i < values.length; i++) {
            double x = a.getDouble(i), y = b.getDouble(i);
            double r2 = x * x / (y * y);
            values[i] = (r2 - 2) / (2 * (r2 - 1));
        }
        return DoubleArraySample1D.create(a.getAxis(), BlankUnit.INSTANCE, values);
    }

    @Override
    public Object f(Object a, Object b) {
        return combine((Grid2D) a, (Grid2D) b);
    }
}
