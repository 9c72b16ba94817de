/*
 * A series whose every sample is one fixed value; the square is computed once in the constructor
 * and returned for any index.
 */
package com.valrinix.earth.seismic;

/**
 *  SeriesBase 的实现，并且代表值是常数。并且提供查询数据点的方法。
 */
public class ConstantSeries extends SeriesBase {

    //常数值。
    private final double value;

    //常数值的平方。
    private double squared;

    /**
     * Instantiates a new constant series.
     */
    public ConstantSeries(double value) {
        this.value = value;
        this.squared = value * value;
    }

    @Override
    public double sampleAt(int i) {
        return value;
    }

    @Override
    public double squareAt(int i) {
        return squared;
    }

    @Override
    public SeriesBase shifted(int factor, int padding) {
        // Shifting or padding a constant gives the same samples, so the instance itself is
        // returned.
        return this;
    }
}
