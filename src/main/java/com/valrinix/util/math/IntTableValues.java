/*
 * Exposes an int table as doubles. size(0) counts rows, and any other argument gives row 0's
 * length. A null or empty row reads as NaN.
 */
package com.valrinix.util.math;

public class IntTableValues implements IndexedValues {
    private final int[][] data;

    public IntTableValues(int[][] data) {
        this.data = data;
    }

    @Override
    public int size(int fn) {
        return fn == 0 ? data.length : data[0].length;
    }

    @Override
    public double get(int idx0, int idx1) {
        return data[idx0] == null || data[idx0].length == 0 ? Double.NaN : data[idx0][idx1];
    }
}
