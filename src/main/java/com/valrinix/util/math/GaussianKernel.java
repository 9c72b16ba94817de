/*
 * Builds a covariance matrix for a set of 2-D points from a squared-exponential kernel, with the
 * amplitude and decay fixed at construction; toString reports both parameters.
 */
package com.valrinix.util.math;

public class GaussianKernel extends AbstractCombiner {

    double amplitude;
    double decay;

    public GaussianKernel(double a, double d) {
        amplitude = a;
        decay = d;
    }

    @Override
    public Matrix combine(Point2 points[]) {
        // n points give an n×n array; an empty points array fails inside the Matrix constructor,
        // which reads the first row.
        double result[][] = new double[points.length][points.length];
        for (int i = 0, ceil = points.length; i < ceil; i++)
            for (int j = 0; j < ceil; j++) {
                double distance = points[i].distance(points[j]);

                // Each entry is amplitude² · exp(−decay · d²); for amplitude 2, decay 0.5 and
                // distance 1 this is 4 · e^−0.5 ≈ 2.43.
                result[i][j] = amplitude * amplitude * Math.exp(-decay * distance * distance);
            }
        return new Matrix(result);
    }

    @Override
    public String toString() {
        return labels[1] + amplitude + labels[0] + decay;
    }

    private static String[] labels = new String[]{decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    private static char[] decodeChars(String s) {
        char ret[] = s.toCharArray();
        if (ret.length == 1) ret[0] ^= 91;
        return ret;
    }

    // XORs each character with a key that cycles every five positions
    private static String decodeString(char src[]) {

        for (int i = 0, ceil = src.length; i < ceil; i++) {
            src[i] ^= i % 5 == 0 ? 75 : (i % 5 == 1 ? 118
                    : (i % 5 == 2 ? 71
                    : (i % 5 == 3 ? 125
                    : 91)));
        }

        return new String(src).intern();
    }

}
