package com.valrinix.util;

/**
 * How the values of a kind of data spread over its range: the points, as fractions from 0 to 1 of the range, at which
 * values are offered (for instance as preset axis bounds). Linear spaces them evenly; lower-weighted puts more of
 * them near the low end.
 */
public class Interpolation2 {

    public static final Interpolation2 linear = new Interpolation2(1.0);

    public static final Interpolation2 lowerWeighted = new Interpolation2(2.0);

    private static final int STEPS = 10;

    private final double exponent;

    private Interpolation2(double exponent) {
        this.exponent = exponent;
    }

    public double[] getRangePoints() {
        double[] points = new double[STEPS + 1];
        for (int i = 0; i <= STEPS; i++) {
            // The cast avoids integer division. There are always 11 points, from 0 to 1. Linear
            // gives 0, 0.1, 0.2, and so on; lowerWeighted gives 0, 0.01, 0.04, and so on, up to 1.
            points[i] = Math.pow((double) i / STEPS, exponent);
        }
        return points;
    }
}
