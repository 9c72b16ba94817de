/*
 * Converts between values and percentiles over a sample array that must be sorted ascending, as
 * Arrays.binarySearch requires. percentileOf places a value by binary search and interpolates
 * linearly between its two neighbours. valueAtPercentile turns a percentile into a fractional
 * index for the LinearInterpolator. The array is kept by reference, so later changes to it show
 * through, and infinite bounds are replaced by ±1000 before being stored.
 */
package com.valrinix.util.math;

import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Arrays;

public class InterpolatingPercentileStrategy implements PercentileStrategy {
    private Range2 bounds;
    private double[] values;
    /**
     * Percentile step between neighbouring samples, as a fraction: 5 values give 0.25, and a
     * single value makes it infinite.
     */
    private double spacing;
    private LinearInterpolator interpolator;

    public InterpolatingPercentileStrategy(double[] sorted, double lowerEndpoint, double upperEndpoint) {
        if (Double.isInfinite(lowerEndpoint))
            lowerEndpoint = -1000.0;
        if (Double.isInfinite(upperEndpoint))
            upperEndpoint = 1000.0;

        bounds = new Range2(Double.valueOf(lowerEndpoint), Double.valueOf(upperEndpoint));
        values = sorted;
        spacing = 1.0 / (values.length - 1);
        interpolator = new LinearInterpolator();
    }

    @Override
    public Range2 getBounds() {
        return bounds;
    }

    @Override
    public double getUpperBound() {
        return (Double) bounds.getUpper();
    }

    /**
     * Values below the first sample or above the last clamp to 0 and 100.
     */
    @Override
    public double percentileOf(double value) {
        double result, numerator;
        int position, index;
        boolean flag = MathUtil.shortCircuit;
        if (value < this.values[0])
            return 0.0;
        if (value > this.values[this.values.length - 1])
            return 100.0;
        index = Arrays.binarySearch(this.values, value);
        if (index >= 0) {
            // step back to the first of equal values
            while (index > 0 && values[index] == values[index - 1]) {
                index--;
                if (flag)
                    break;
            }
            result = index * spacing * 100.0;
        } else {
            // binarySearch returned -(insertion point) - 1, so position is the index of the last
            // sample below value. Example: values {0, 10, 20} and value 15 give index -3, position
            // 1 and result (2 - 5/10)·0.5·100 = 75.
            position = -index - 2;
            numerator = values[position + 1] - value;
            result = (position + 1 - numerator / (values[position + 1] - values[position])) * spacing * 100.0;
        }
        return result;
    }

    @Override
    public double getLowerBound() {
        return this.bounds.getEffectiveWidth();
    }

    @Override
    public double valueAtPercentile(double p) {
        double position, result;
        if (p <= 0.0)
            return values[0];
        if (p >= 100.0)
            return values[values.length - 1];
        // Percentile to fractional index: with 5 values, p = 50 gives position 2.0.
        position = p / 100.0 * (values.length - 1);
        result = interpolator.valueAt(values, position);
        return result;
    }

    @Override
    public Memento getMemento_2() throws SerialisationException {
        return Memento.getForInstance(this,
                InterpolatingPercentileStrategy$InterpolatingPercentileStrategyMemento.class);
    }

    /**
     * Static accessors that give same-package code the live fields, not copies.
     */
    static Range2 boundsOf(InterpolatingPercentileStrategy interpolatingPercentileStrategy) {
        return interpolatingPercentileStrategy.bounds;
    }

    static double[] valuesOf(InterpolatingPercentileStrategy interpolatingPercentileStrategy) {
        return interpolatingPercentileStrategy.values;
    }
}
