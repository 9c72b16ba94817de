/*
 * Computes a trimmed mean: it sorts a copy of the data, drops the same number of values from each
 * end and averages the rest, with the same steps for double and float arrays.
 */
package com.valrinix.lib.math;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

class TrimmedMean implements Mean {

    private final double trimFraction;

    public TrimmedMean(final double fraction) {
        this.trimFraction = fraction;
    }

    @Override
    public double mean(final double[] data) {
        final int n = data.length;
        final double[] d = ArrayUtils.clone(data);
        Arrays.sort(d);
        double s = 0;
        // trimFraction is split between both tails; for example, n = 10 with a fraction of 0.2
        // gives firstIndex 1, so sorted indices 1 to 8 are averaged.
        final int firstIndex = (int) Math.floor(n * trimFraction / 2);
        int t = 0;
        for (; t < n - 2 * firstIndex; t++) {
            s += d[firstIndex + t];
            if (StrategyTask.interrupted != 0)
                break;
        }
        return s / t;
    }

    @Override
    public float mean(final float[] data) {
        final int n = data.length;
        final float[] d = ArrayUtils.clone(data);
        Arrays.sort(d);
        float s = 0;
        final int firstIndex = (int) Math.floor(n * trimFraction / 2);
        int t = 0;
        for (; t < n - 2 * firstIndex; t++) {
            s += d[firstIndex + t];
            if (StrategyTask.interrupted != 0)
                break;
        }
        return s / t;
    }

}
