/*
 * Adapts a double array to DoubleVector without copying it. toArray returns that same array, so
 * writes to it change the vector, and toFloatArray narrows it as a one-row matrix through
 * NumArrays.
 */
package com.valrinix.util.math;

final class DoubleArrayVector implements DoubleVector {

    final double[] values;

    DoubleArrayVector(double[] values) {
        this.values = values;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public double get(int i) {
        return values[i];
    }

    @Override
    public float getFloat(int i) {
        return (float) values[i];
    }

    @Override
    public double[] toArray() {
        return values;
    }

    @Override
    public float[] toFloatArray() {
        float[][] farr = NumArrays.narrowDoubleMatrix(new double[][]{values});
        return farr[0];
    }
}
