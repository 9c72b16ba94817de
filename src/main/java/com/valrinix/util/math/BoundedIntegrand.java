/*
 * Evaluates a three-argument objective as a Simpson-weighted sum over 21 equally spaced nodes t
 * from -a to a, each term scaled by exp(-t²/2), using the a, b, c and tolerance fixed at
 * construction. The result is NaN when the third argument is negative or when any node has x + y·t
 * not above it.
 */
package com.valrinix.util.math;

final class BoundedIntegrand implements Objective {
    final double a, b, c, tolerance;

    BoundedIntegrand(double a, double b, double c, double tol) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.tolerance = tol;
    }

    @Override
    public int getArgumentCount() {
        return (3);
    }

    @Override
    public double evaluate(double[] arguments) {
        double r, x, y, z, x2, y2, a2, b2, p1, p2, p11, p12, p21, p22, df;
        int n, m, m2;

        n = 20;

        x = arguments[0];
        y = arguments[1];
        z = arguments[2];

        if (z < 0) {
            return (Double.NaN);
        }

        r = 0;
        x2 = Double.NaN;
        a2 = Double.NaN;
        b2 = Double.NaN;
        p1 = Double.NaN;
        p2 = Double.NaN;
        p11 = Double.NaN;
        p12 = Double.NaN;
        p21 = Double.NaN;
        p22 = Double.NaN;
        df = Double.NaN;

        // Node m sits at t = (2m - n)·a/n, so with n = 20 and a = 1 the nodes are -1, -0.9, ...,
        // 1. The sum is never multiplied by step/3, so it is Simpson's sum without that scale.
        for (m = 0; m <= n; m++) {
            x2 = (2 * m - n) * a / n;
            a2 = b + c * x2 - tolerance;
            b2 = b + c * x2 + tolerance;
            y2 = x + y * x2;

            // Checked before dividing, so p1 and p2 below are finite and positive.
            if (y2 <= z) {
                return (Double.NaN);
            }

            p1 = 1 / (y2 - z);
            p2 = 1 / (y2 + z);

            // Band edges below zero are clamped to zero before their distances to p2 and p1 are
            // taken.
            if (a2 < 0) {
                a2 = 0;
            }

            if (b2 < 0) {
                b2 = 0;
            }

            df = Math.exp(-x2 * x2 / 2) * (Math.abs(a2 - p2) + Math.abs(b2 - p1) + 4 * Math.abs(b + c * x2 - y2));

            // Simpson weights: 1 at the ends, alternating 4 and 2 inside
            m2 = m % 2 + 1;
            // m % 2 + 1 is 1 for even m and 2 for odd m; doubling the inner nodes gives 2 and 4,
            // while m = 0 and m = 20 keep 1.
            if (m > 0 && m < n) {
                m2 = 2 * m2;
            }
            r += df * m2;

            // With MathUtil.singleIteration set, only node m = 0 contributes.
            if (MathUtil.singleIteration) {
                break;
            }
        }
        return (r);
    }
}
