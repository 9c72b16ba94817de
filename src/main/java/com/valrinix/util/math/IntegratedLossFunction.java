/*
 * Scores a pair (a, b) by how far the reciprocal 1/(a+b·x) departs from the line mean+slope·x
 * clipped at zero. It samples 21 evenly spaced x from −scale to +scale and weights each squared
 * gap by the Gaussian factor exp(−x²/2).
 */
package com.valrinix.util.math;

/**
 * Objective that integrates loss over a Gaussian profile.
 */
final class IntegratedLossFunction implements Objective {

    @Override
    public int getArgumentCount() {
        return 2;
    }

    @Override
    public double evaluate(double[] d) {
        final double a = d[0];
        final double b = d[1];
        double result = 0;
        final int count = 20;
        for (int i = 0; i <= count; i++) {
            final double xVal = scale * (2.0 * i - count) / count;
            final double linearVal = mean + xVal * slope;
            final double xWeight = Math.exp(-xVal * xVal / 2);
            final double invD = 1 / (a + b * xVal);
            // A single negative reciprocal makes the whole score NaN.
            if (invD < 0)
                return Double.NaN;
            final double predicted = linearVal < 0 ? 0 : linearVal;
            final double diff = predicted - invD;
            final double diffTerm = xWeight * diff * diff;
            // weight is 1 for even i and 2 for odd i, so it always lies between 0 and 20, and the
            // multiplier is therefore 2 at even i and 4 at odd i.
            final int weight = 1 + (i % 2);
            result += diffTerm * (weight > 0 && weight < count ? weight * 2 : weight);
            if (MathUtil.stopAfterFirst) {
                break;
            }
        }
        return result;
    }

    IntegratedLossFunction(double scale, double mean, double slope) {
        this.scale = scale;
        this.mean = mean;
        this.slope = slope;
    }

    final double scale;
    final double mean;
    final double slope;
}
