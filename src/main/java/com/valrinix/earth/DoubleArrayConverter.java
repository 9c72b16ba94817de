package com.valrinix.earth;

import com.valrinix.util.fileio.Invoker;

/**
 * Converts a row of three Double values into a double array.
 */
final class DoubleArrayConverter implements Invoker {

    /** Converted values.
     */
    public double[] toDoubleArray(Object[] values) {
        return new double[] {
                ((Double)values[0]),
                ((Double)values[1]),
                ((Double)values[2])
        };
    }

    @Override
    public Object invoke(Object[] param0) {
        return toDoubleArray(param0);
    }
}
