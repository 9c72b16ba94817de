/*
 * Piecewise-linear interpolation over a knot list that is undefined outside the knot range:
 * evaluate and derivative return NaN for NaN input or for x before the first or after the last
 * knot. Inside the range, searchInterval finds segment i, and knotX/knotY at its two ends define
 * the line used. Knots run from index 0 to segmentCount.
 */
package com.valrinix.util.math;

import java.util.ArrayList;

public class ClampedInterpolation extends Interpolator {
    public ClampedInterpolation(ArrayList knots) {
        super(knots);
    }

    public double evaluate(double x) {
        //B[i](X)=[x_i+1-x]/[x_i+1-x_i]*y_i+[x-x_i]/[x_i+1-x_i]*Y_i+1
        if (x != x) {
            return Double.NaN;
        } else if (x < knotX(0)) {
            return Double.NaN;
        } else if (x > knotX(this.segmentCount)) {
            return Double.NaN;
        } else {
            // The last knot is handled apart, so i + 1 never passes segmentCount.
            if (x == knotX(this.segmentCount)) {
                return knotY(this.segmentCount);
            } else {
                int i = searchInterval(x, 0, this.segmentCount);
                double p1 = knotX(i);
                double l = x - p1;
                double p2 = knotX(i + 1);
                double w = p2 - p1;
                double v = l / w;
                double y = knotY(i);
                double dy = knotY(i + 1) - y;
                double b = y;
                double m = dy;
                // v is the fraction of the segment covered: with knots (0,0) and (2,4), x = 0.5
                // gives v = 0.25 and m = 4, so the result is 1.0.
                return v * m + b;
            }
        }
    }

    public double derivative(double x1) {
        if (x1 != x1) {
            return Double.NaN;
        } else if (x1 < knotX(0)) {
            return Double.NaN;
        } else if (x1 > knotX(this.segmentCount)) {
            return Double.NaN;
        } else {
            if (x1 == knotX(this.segmentCount)) {
                // At the last knot the final segment's slope is read at its midpoint; a zero-width
                // final segment has no slope, so the result is NaN.
                if (knotX(this.segmentCount) == knotX(this.segmentCount - 1))
                    return Double.NaN;
                return derivative((knotX(this.segmentCount) + knotX(this.segmentCount - 1)) / 2);
            } else {
                int i = searchInterval(x1, 0, this.segmentCount);
                double xi = knotX(i);
                double p2 = knotX(i + 1);
                double w = p2 - xi;
                double yi = knotY(i);
                double dy = knotY(i + 1) - yi;
                double m = dy;
                // When x1 is not past knot i and a distinct earlier knot exists, the result
                // averages this segment's slope with the previous segment's slope, read at that
                // segment's midpoint.
                if (!(x1 > xi || i == 0 || xi == knotX(i - 1))) {
                    return (1.0 / w * m + derivative((xi + knotX(i - 1)) / 2)) / 2;

                } else {
                    return 1.0 / w * m;
                }
            }


        }
    }

    public double getParameterCount() {
        return getMax();
    }

    public double getOrder() {
        return getMin();
    }
}
