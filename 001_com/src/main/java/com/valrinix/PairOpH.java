package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SpeedType;

import fj.F2;

/** Vp from the P impedance and the density. */
class PairOpH implements F2 {

    public Grid2D combine(Grid2D a, Grid2D b) {
        if (a == null || b == null || !a.getAxis().equals(b.getAxis())) {
            return null;
        }
        double[] values = new double[a.size()];
        for (int i = 0; i < values.length; i++) {
            double x = a.getDouble(i), y = b.getDouble(i);
            values[i] = x / y;
        }
        return DoubleArraySample1D.create(a.getAxis(), SpeedType.METRES_PER_SECOND_TYPE, values);
    }

    @Override
    public Object f(Object a, Object b) {
        return combine((Grid2D) a, (Grid2D) b);
    }
}
