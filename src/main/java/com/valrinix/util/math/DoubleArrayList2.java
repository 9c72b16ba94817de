/*
 * Wraps a double array, without copying it, as a fixed-size List whose get boxes each element as a
 * Double; AbstractList's defaults leave add and set unsupported.
 */
package com.valrinix.util.math;

import java.util.AbstractList;

final class DoubleArrayList2 extends AbstractList {

    final double[] values;

    DoubleArrayList2(double[] parValues) {
        super();
        this.values = parValues;
    }

    /**
     * Returns the value at index i as a Double.
     */
    public Double valueAt(int i) {
        return values[i];
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Object get(int i) {
        return valueAt(i);
    }
}
