/*
 * Wraps the parent's interpolation so that inputs outside the knot range clamp to the end values:
 * evaluate returns the first or last knot's y, and derivative returns 0 there, matching a constant
 * extension.
 */
package com.valrinix.util.math;

import java.util.ArrayList;

public class ClampedLinearInterpolation extends CubicSplineInterpolator {
    public ClampedLinearInterpolation(ArrayList knots) {
        super(knots, true);
    }

    public double evaluate(double x) {

        if (x != x) {
            return Double.NaN;
        } else if (x < knotX(0)) {
            return knotY(0);
        } else if (x > knotX(this.segmentCount)) {
            return knotY(this.segmentCount);
        } else {
            return super.evaluate(x);
        }

    }

    public double derivative(double x) {
        if (x != x) {
            return Double.NaN;
        } else if (x < knotX(0)) {
            return 0.;
        } else if (x >= knotX(this.segmentCount)) {
            return 0.;
        } else {
            return super.derivative(x);
        }
    }
}
