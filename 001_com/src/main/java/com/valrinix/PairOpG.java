package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.UnknownUnit;

import fj.F2;

/** Vp/Vs from the P and S impedances (their ratio). */
class PairOpG implements F2 {

    public Grid2D combine(Grid2D a, Grid2D b) {
        if (a == null || b == null || !a.getAxis().equals(b.getAxis())) {
            return null;
        }
        double[] values = new double[a.size()];
        for (int i = 0; i < values.length; i++) {
            double x = a.getDouble(i), y = b.getDouble(i);
            values[i] = x / y;
        }
        return DoubleArraySample1D.create(a.getAxis(), UnknownUnit.INSTANCE, values);
    }

    @Override
    public Object f(Object a, Object b) {
        return combine((Grid2D) a, (Grid2D) b);
    }
}
