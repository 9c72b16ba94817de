/*
 * Computes the population variance of row s[index] after dividing each entry by the matching
 * scale. It also computes the gradient of that variance with respect to the row's raw entries.
 * scales needs at least as many entries as the row.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.math.LabeledFunction;

/**
 * Objective function that computes variance of a signal.
 */
public class VarianceObjective extends LabeledFunction {

    private final int index;

    private final double[] scales;

    public VarianceObjective(double[] scales, int index) {
        this.scales = scales;
        this.index = index;
    }

    public double valueAt(final double[][] s, final double[] v) {
        final boolean i = ExecutionFlags.loopBreakFlag;
        final int len = s[index].length;
        double sum = 0.0;
        double sumU = 0.0;

        for (int k = 0; k < len; k++) {
            final double value = s[index][k] / scales[k];
            sum += value;
            sumU += value * value;
            if (i) break;
        }
        // Divides by the count rather than count − 1; an empty row gives NaN.
        final double scale = 1.0 / (double) len;
        final double mean = sum * scale;

        // Computed as E[u²] − mean². For example, entries 1 and 3 with unit scales give 5 − 4 = 1.
        final double variance = sumU * scale - mean * mean;
        // The gradient is flattened with this row starting at len·index, so v needs at least
        // len·(index+1) entries.
        final int offset = len * index;
        for (int k = 0; k < len; k++) {
            final double scaleFactor = 1.0 / scales[k];
            // d(variance)/ds_k is 2(u_k − mean)/len · 1/scales_k, because the mean's derivative
            // terms sum to zero. In the 1, 3 example this gives −1 and +1.
            final double a = 2.0 * (s[index][k] * scaleFactor - mean) * scale * scaleFactor;
            v[k + offset] += this.scale * a;
            if (i) break;
        }

        return variance * this.scale;
    }

    /**
     * Returns the same variance without the gradient and without the scale factor.
     */
    public double value(double[][] s) {

        final boolean i = ExecutionFlags.loopBreakFlag;
        final int len = s[index].length;
        double sum = 0.0;
        double sumU = 0.0;

        for (int k = 0; k < len; k++) {
            final double value = s[index][k] / scales[k];
            sum += value;
            sumU += value * value;
            if (i) break;
        }
        final double scale = 1.0 / (double) len;
        final double mean = sum * scale;

        return sumU * scale - mean * mean;
    }
}
