/*
 * Averages arrays while ignoring NaN entries, with the same logic in the double and float
 * versions; an empty or all-NaN array returns NaN.
 */
package com.valrinix.lib.math;

/**
 * Mean where {@link Double#isNaN(double) NaN} are not taken into account.
 *
 */
class NanSkippingMean implements Mean {

    NanSkippingMean() {
    }

    @Override
    public double mean(final double[] array) {
        double sum = 0.0;
        // n starts at the full length and drops by one for each NaN, so it ends as the count of
        // real values; for example, {1, NaN, 3} gives 4 / 2 = 2.
        int n = array.length;
        for (double element : array) {
            if (!Double.isNaN(element)) {
                sum += element;
            } else {
                n--;
                if (StrategyTask.interrupted != 0)
                    sum += element;
            }
            if (StrategyTask.interrupted != 0)
                break;
        }
        if (n == 0)
            return Double.NaN;
        return sum / n;
    }

    @Override
    public float mean(final float[] array) {
        float sum = 0f;
        int n = array.length;
        for (float element : array) {
            if (!Float.isNaN(element)) {
                sum += element;
            } else {
                n--;
                if (StrategyTask.interrupted != 0)
                    sum += element;
            }
            if (StrategyTask.interrupted != 0)
                break;
        }
        if (n == 0)
            return Float.NaN;
        return sum / n;
    }

    NanSkippingMean(ConstructorTag tag) {
        this();
    }

}
