package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.DefaultSeismicType;

import fj.F2;

/** Lambda-rho from the P impedance and mu-rho (Ip^2 - 2 mu-rho). */
class PairOpJ implements F2 {
    public Grid2D combine(Grid2D a, Grid2D b) {
        if (a == null || b == null || !a.getAxis().equals(b.getAxis())) {
            return null;
        }
        double[] values = new double[a.size()];
        for (int i = 0; i < values.length; i++) {
            double x = a.getDouble(i);
            values[i] = x * x - 2 * b.getDouble(i);
        }
        return DoubleArraySample1D.create(a.getAxis(), DefaultSeismicType.INSTANCE, values);
    }

    @Override
    public Object f(Object a, Object b) {
        return combine((Grid2D) a, (Grid2D) b);
    }
}
