/*
 * Approximates f(x) = 3x·K1(3x), using the Colt modified Bessel function K1, by linear
 * interpolation in two static tables filled on demand. apply makes the function even and returns 1
 * at 0. evaluateRange uses the fine table (step 1e-6) below 2, the coarse table (step 5e-6) below
 * 15, and returns 0 beyond that. Each table slot is computed on first access and cached, and the
 * single shared instance comes from createDefault.
 */
package com.valrinix.util;

import cern.jet.math.Bessel;

public class BesselApproximation extends Interpolation3 {
    private static BesselApproximation INSTANCE = new BesselApproximation();

    private static final double SMALL_STEP = 0.000001;
    private static final double LARGE_STEP = 0.000005;
    private static final int SMALL_TABLE_SIZE = 2000000;
    private static final int LARGE_TABLE_SIZE = 3000000;

    private static final int SMALL_OFFSET = 0;
    /**
     * Offsets are subtracted from every index; with 0, grid index i maps straight to slot i.
     */
    private static final int LARGE_OFFSET = 0;

    // Lazily filled lookup tables; a zero entry means not yet computed
    private final static double[] smallTable = new double[2000001];
    /**
     * One slot beyond 15 / LARGE_STEP = 3,000,000, so the upper neighbour of the last interval
     * below 15 is still in range; the small table likewise holds 2 / SMALL_STEP + 1 slots.
     */
    private final static double[] largeTable = new double[3000001];

    public static BesselApproximation createDefault() {
        return INSTANCE;
    }

    @Override
    public double apply(double x) {
        if (x == 0.0) {
            return 1.0;
        }
        if (x < 0.0) {
            return apply(-x);
        }
        return evaluateRange(x);
    }

    private BesselApproximation() {
    }

    private double besselK1Kernel(double x) {
        if (x == 0.0) {
            return 1.0;
        }
        if (x < 0.0) {
            return besselK1Kernel(-x);
        }
        // An infinite argument returns 0 directly instead of being passed to Bessel.k1.
        if (Double.isInfinite(x)) {
            return 0.0;
        }
        double scaled = 3.0 * x;
        return scaled * Bessel.k1(scaled);
    }

    private double evaluateRange(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        }

        try {
            if (x == 0.0) {
                return 1.0;
            }
            if (x < 2.0) {
                return interpolateTable(x, SMALL_STEP, smallTable, SMALL_OFFSET);
            }
            if (x < 15.0) {
                return interpolateTable(x, LARGE_STEP, largeTable, LARGE_OFFSET);
            }
            // At 15 and above the tables end and the function is taken as zero.
            return 0.0;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // Prints the argument that fell outside a table before rethrowing the same exception.
            System.err.println(x);
            throw e;
        }
    }

    private double interpolateTable(double x, double step, double[] table, int offset) {
        // Example: x = 0.0000025 with step 1e-6 gives index 2, nextIndex 3 and a fraction near
        // 0.5, so the result is about the mean of the values at 2e-6 and 3e-6.
        int index = (int) (x / step);
        int nextIndex = index + 1;
        double fraction = x / step - index;

        double lower = table[index - offset];
        // Zero marks an unfilled slot, so the kernel is evaluated at this grid point and stored
        // for later calls.
        if (lower == 0.0) {
            lower = besselK1Kernel(index * step);
            table[index - offset] = lower;
        }
        double upper = table[nextIndex - offset];
        if (upper == 0.0) {
            upper = besselK1Kernel(nextIndex * step);
            table[nextIndex - offset] = upper;
        }
        return (1.0 - fraction) * lower + fraction * upper;
    }
}
