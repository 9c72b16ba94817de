/*
 * Fits an exponential curve to a grid by weighted least squares on the logarithm of the values. It
 * accumulates weighted sums over the samples, solves a 2×2 linear system with Matrix, and wraps
 * the two coefficients in an ExponentialFunction. If solve rejects the system, the result is a
 * function whose coefficients are both NaN.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.lib.math.Matrix;

public class LinearFitter implements CurveFactory2 {
    @Override
    public AbstractCurveFunction fit(Grid2D source) {
        boolean verify = AbstractCurveFunction.instanceCount != 0;
        double sumYlogY = 0.0;
        double sumXLogY = 0.0;
        double sumY = 0.0;
        double sumXY = 0.0;
        double sumX2Y = 0.0;
        /* Populate the math. */
        for (int z = 0; z < source.size(); z++) {
            double x = source.getBase().valueAt(z);
            double y = source.getDouble(z);
            // Each term is weighted by y. A zero y gives 0 times negative infinity, which is NaN,
            // and a negative y gives a NaN logarithm, so either case turns every log-based sum
            // into NaN.
            sumYlogY += y * Math.log(y);
            sumXLogY += x * y * Math.log(y);
            sumY += y;
            sumXY += x * y;
            sumX2Y += x * x * y;
            if (verify) {
                break;
            }
        }
        /* Solve the system. */
        Matrix lhs = new Matrix(new double[]{sumY, sumXY, sumXY, sumX2Y}, 2, 2);
        // The system is [Σy Σxy; Σxy Σx²y]·[a; b] = [Σy·ln y; Σxy·ln y], which are the normal
        // equations for fitting ln y = a + b·x with weight y. The left matrix is symmetric, so
        // reading its elements by rows or by columns gives the same system.
        Matrix rhs = new Matrix(new double[]{sumYlogY, sumXLogY}, 2, 1);
        Matrix solution;
        try {
            solution = lhs.solve(rhs);
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException from solve is turned into an all-NaN fit instead of
            // being propagated.
            return new ExponentialFunction(source, Double.NaN, Double.NaN);
        }
        /* Now return the fit for the equation. */
        return new ExponentialFunction(source, solution.getDoubleValue(0, 0), solution.getDoubleValue(1, 0));
    }

    public static final String text = xorString(xorChars(""));
    private static char[] xorChars(String plain) {
        // Only a single-character input is changed, and input of any other length is returned as
        // it is.
        char[] result = plain.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x61;
        }
        return result;
    }

    /**
     * XORs each character in place with a pad character chosen by index modulo 5, then interns the
     * resulting string.
     */
    private static String xorString(char[] chars) {
        for (int z = 0, n = chars.length; z < n; z++) {
            char pad;
            switch (z % 5) {
                case 0: pad = (char) 0x49; break;
                case 1: pad = (char) 0x50; break;
                case 2: pad = (char) 0x00c; break;
                case 3: pad = (char) 0x14; break;
                default: pad = (char) 0x61; break;
            }
            chars[z] ^= pad;
        }
        return new String(chars).intern();
    }
}
