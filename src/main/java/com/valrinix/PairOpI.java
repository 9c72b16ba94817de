/*
 * Combines two samples on the same axis into a velocity sample by dividing them point by point.
 */
package com.valrinix;

import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.VelocityType2;

import fj.F2;

/** Vs from the S impedance and the density. */
class PairOpI implements F2 {

    public Grid2D combine(Grid2D a, Grid2D b) {
        // A missing sample or a mismatched axis gives null rather than a partial result.
        if (a == null || b == null || !a.getAxis().equals(b.getAxis())) {
            return null;
        }
        double[] values = new double[a.size()];
        for (int i = 0; i < values.length; i++) {
            double x = a.getDouble(i), y = b.getDouble(i);
            // For example, 6000 over 2.5 gives 2400; a zero divisor gives infinity or NaN, as
            // double division does.
            values[i] = x / y;
        }
        return DoubleArraySample1D.create(a.getAxis(), VelocityType2.METRES_PER_SECOND, values);
    }

    @Override
    public Object f(Object a, Object b) {
        return combine((Grid2D) a, (Grid2D) b);
    }
}
