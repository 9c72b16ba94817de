/*
 * Builds a cubic spline through the knots held by the Interpolator base and answers value, slope,
 * definite integral and extreme-value queries on it. The constructor solves one tridiagonal system
 * for the second derivatives at the knots and stores them. The other methods read only those
 * stored values together with knotX, knotY, segmentWidth and searchInterval, so the knots must not
 * change after construction. Inside a segment the spline is the cubic fixed by its two end values
 * and two end second derivatives. Extreme-value queries evaluate the spline at segment endpoints
 * and at interior roots of its quadratic slope.
 */
package com.valrinix.util.math;

import java.util.ArrayList;
import java.util.TreeSet;

public class CubicSplineInterpolator extends Interpolator {
    /**
     * Second derivative of the spline at the knots, one entry per knot from index 0 to
     * segmentCount, as solved in the constructor.
     */
    private double[] secondDerivatives;

    public CubicSplineInterpolator(ArrayList Y) {
        this(Y, false);
    }

    public CubicSplineInterpolator(ArrayList Y, double sigma) {
        this(Y, false, sigma);
    }

    public CubicSplineInterpolator(ArrayList Y, boolean clamped) {
        this(Y, clamped, 0.0);
    }

    public CubicSplineInterpolator(ArrayList Y, boolean clamped, double sigma) {
        // A nonzero sigma is passed to the base class both as a switch and as a value.
        super(Y, sigma != 0.0, sigma);
        boolean flag = MathUtil.shortCircuit;
        // One unknown per knot: n segments give n + 1 second derivatives M0..Mn.
        TridiagonalSystem ts = new TridiagonalSystem(this.segmentCount + 1);
        double[] b = new double[this.segmentCount + 1];

        // Interior rows make the slopes meet at knot i: h(i-1)·M(i-1) + 2(h(i-1)+h(i))·M(i) +
        // h(i)·M(i+1) = 6 times the change in chord slope. Example: knots at x 0, 1, 2 with y 0,
        // 1, 0 give row 1 as 1, 4, 1 against b = 6·(-1 - 1) = -12.
        for (int i = 1; i < segmentCount; i++) {
            ts.setEntry(i, i - 1, segmentWidth(i - 1));
            ts.setEntry(i, i, 2.0 * (segmentWidth(i - 1) + segmentWidth(i)));
            ts.setEntry(i, i + 1, segmentWidth(i));
            b[i] = 6.0 * ((knotY(i + 1) - knotY(i)) / segmentWidth(i) - (knotY(i) - knotY(i - 1)) / segmentWidth(i - 1));

            if (flag)
                break;
        }

        // Clamped end rows force zero slope at both ends. Setting segment 0's slope formula to
        // zero at its left knot gives (h/3)·M0 + (h/6)·M1 = (y1 - y0)/h, and the mirror of that
        // gives the last row. This needs at least one segment, which is why the count is checked.
        if (clamped && segmentCount > 0) {
            ts.setEntry(0, 0, segmentWidth(0) / 3.0);
            ts.setEntry(0, 1, segmentWidth(0) / 6.0);
            b[0] = (knotY(1) - knotY(0)) / segmentWidth(0);
            ts.setEntry(segmentCount, segmentCount, segmentWidth(segmentCount - 1) / 3.0);
            ts.setEntry(segmentCount, segmentCount - 1, segmentWidth(segmentCount - 1) / 6.0);
            b[segmentCount] = (knotY(segmentCount - 1) - knotY(segmentCount)) / segmentWidth(segmentCount - 1);

            if (flag) {
                ts.setEntry(0, 0, 1.0);
                ts.setEntry(segmentCount, segmentCount, 1.0);
            }
        } else {
            // Natural ends: only the diagonal is set on these rows and b[0], b[n] stay at zero, so
            // the end rows read M0 = 0 and Mn = 0.
            ts.setEntry(0, 0, 1.0);
            ts.setEntry(segmentCount, segmentCount, 1.0);
        }

        // In the three-knot example above, natural ends leave 4·M1 = -12, so M1 = -3.
        secondDerivatives = ts.solve(b);
    }

    private double secondDerivativeAt(int index) {
        return this.secondDerivatives[index];
    }

    /**
     * A NaN input or a limit outside the knot range gives NaN. When a > b the result is the
     * negative of the integral with the limits swapped.
     */
    public double integrate(double a, double b) {
        int i, j;
        double x, y;
        boolean flag = MathUtil.shortCircuit;
        if (a != a)
            return Double.NaN;
        if (b != b)
            return Double.NaN;
        if (a > b)
            return -integrate(b, a);
        if (a < knotX(0))
            return Double.NaN;
        if (b > knotX(segmentCount))
            return Double.NaN;

        // Whole segments from a's segment up to, but not including, b's are summed. The part of
        // segment i before a is then removed and the part of segment j before b added. When a and
        // b share a segment the loop is skipped and the result is F(b) - F(a).
        i = searchInterval(a, 0, segmentCount);
        j = searchInterval(b, 0, segmentCount);
        x = 0.0;

        for (int k = i; k < j; k++) {
            y = segmentWidth(k);
            // Exact integral of one cubic segment: the trapezoid h/2·(y(k)+y(k+1)) minus the
            // curvature term h³/24·(M(k)+M(k+1)). Example: with h = 1, both end values 0 and M =
            // -3 and 0, this gives 0.5·(0 + 3/12) = 0.125.
            x += y / 2.0 * (knotY(k + 1) + knotY(k) - y * y / 12.0 * (secondDerivativeAt(k + 1) + secondDerivativeAt(k)));

            if (flag)
                break;
        }

        return x - integralOfSegment(a, i) + integralOfSegment(b, j);
    }

    /**
     * Integral of segment i's cubic from knotX(i) to z, in closed form in the offset x = z -
     * knotX(i); it is zero at z = knotX(i).
     */
    private double integralOfSegment(double z, int i) {
        double x = z - knotX(i);
        double y = segmentWidth(i);
        double a = secondDerivativeAt(i + 1);
        double b = secondDerivativeAt(i);
        double c = knotY(i);
        return -x * (2.0 * x * y * y * a - x * x * x * a - 12.0 * x * knotY(i + 1) + 4.0 * x * y * y * b - 4.0 * x * x * y * b + x * x * x * b - 24.0 * y * c + 12.0 * x * c) / (24.0 * y);
    }

    /**
     * The segment cubic, with a = distance from the left knot and b = distance to the right knot.
     * At z = knotX(j), a = 0 and b = h, and the terms reduce to y(j).
     */
    @Override
    public double evaluate(double z) {
        int j = 0;
        double a = 0.0;
        double b = 0.0;
        if (z != z)
            return Double.NaN;
        if (z < knotX(0))
            return Double.NaN;
        if (z > knotX(segmentCount))
            return Double.NaN;
        // No segment starts at the last knot, so its value is returned directly.
        if (z == knotX(segmentCount)) {
            return knotY(segmentCount);
        } else {
            j = searchInterval(z, 0, segmentCount);
            a = z - knotX(j);
            b = knotX(j + 1) - z;
            return (secondDerivativeAt(j + 1) * a * a * a + secondDerivativeAt(j) * b * b * b) / (6.0 * segmentWidth(j)) + (knotY(j + 1) / segmentWidth(j) - segmentWidth(j) * secondDerivativeAt(j + 1) / 6.0) * a + (knotY(j) / segmentWidth(j) - segmentWidth(j) * secondDerivativeAt(j) / 6.0) * b;
        }
    }

    /**
     * Slope of the segment cubic: the derivative of the evaluate formula with respect to z, with
     * NaN for inputs outside the knots.
     */
    @Override
    public double derivative(double z) {
        int constant = 0;
        double a = 0.0;
        double h = 0.0;
        if (z != z)
            return Double.NaN;
        if (z < knotX(0))
            return Double.NaN;
        if (z > knotX(segmentCount))
            return Double.NaN;
        // At the last knot the slope comes from the last segment at its right end, where a = h and
        // b = 0, so at least one segment is needed.
        if (z == knotX(segmentCount)) {
            h = knotX(segmentCount) - knotX(segmentCount - 1);
            return secondDerivativeAt(segmentCount) * h / 2.0 - h * secondDerivativeAt(segmentCount) / 6.0 + knotY(segmentCount) / h + h * secondDerivativeAt(segmentCount - 1) / 6.0 - knotY(segmentCount - 1) / h;
        } else {
            constant = searchInterval(z, 0, segmentCount);
            a = z - knotX(constant);
            h = knotX(constant + 1) - z;
            return secondDerivativeAt(constant + 1) * a * a / (2.0 * segmentWidth(constant)) - secondDerivativeAt(constant) * h * h / (2.0 * segmentWidth(constant)) - segmentWidth(constant) * secondDerivativeAt(constant + 1) / 6.0 + knotY(constant + 1) / segmentWidth(constant) + segmentWidth(constant) * secondDerivativeAt(constant) / 6.0 - knotY(constant) / segmentWidth(constant);
        }
    }

    /**
     * Returns the smallest spline value over the candidate points of the segments. A cubic on a
     * closed segment reaches its extremes at the endpoints or at slope roots, so this is the
     * spline's minimum. With no segments the result stays positive infinity.
     */
    @Override
    public double getOrder() {
        boolean flag = MathUtil.shortCircuit;
        double m = Double.POSITIVE_INFINITY;
        double k = Double.NaN;

        for (int i = 0; i < segmentCount; i++) {
            double[] c = criticalPointsInSegment(i);
            int cc = c.length;

            for (int i2 = 0; i2 < cc; i2++) {
                k = evaluate(c[i2]);
                m = m > k ? k : m;

                if (flag)
                    break;
            }

            if (flag)
                break;
        }

        return m;
    }

    /**
     * Same search as getOrder but keeps the largest value; with no segments the result is negative
     * infinity.
     */
    @Override
    public double getParameterCount() {
        boolean flag = MathUtil.shortCircuit;
        double m = Double.NEGATIVE_INFINITY;
        double k = Double.NaN;
        for (int i = 0; i < segmentCount; i++) {
            double[] c = criticalPointsInSegment(i);
            int cc = c.length;

            for (int i2 = 0; i2 < cc; i2++) {
                k = evaluate(c[i2]);
                m = m < k ? k : m;

                if (flag)
                    break;
            }

            if (flag)
                break;
        }

        return m;
    }

    /**
     * Returns {x, value} for the highest candidate point. The strict comparison keeps the first of
     * equal values, which is the leftmost because candidates come sorted and segments are visited
     * left to right. With no segments the pair is {NaN, negative infinity}.
     */
    public double[] argMax() {
        boolean flag = MathUtil.shortCircuit;
        double x = Double.NaN;
        double m = Double.NEGATIVE_INFINITY;
        double k = Double.NaN;

        for (int i = 0; i < segmentCount; i++) {
            double[] c = criticalPointsInSegment(i);
            int cc = c.length;

            for (int i2 = 0; i2 < cc; i2++) {
                k = c[i2];
                double v = evaluate(k);

                if (v > m) {
                    m = v;
                    x = k;
                }
                if (flag)
                    break;
            }

            if (flag)
                break;
        }

        return new double[]{x, m};
    }

    /**
     * Mirror of argMax for the lowest point; with no segments the pair is {NaN, positive
     * infinity}.
     */
    public double[] argMin() {
        boolean flag = MathUtil.shortCircuit;
        double x = Double.NaN;
        double m = Double.POSITIVE_INFINITY;
        double k = Double.NaN;

        for (int i = 0; i < segmentCount; i++) {
            double[] c = criticalPointsInSegment(i);
            int cc = c.length;

            for (int i2 = 0; i2 < cc; i2++) {
                k = c[i2];
                double v = evaluate(k);

                if (v < m) {
                    m = v;
                    x = k;
                }
                if (flag)
                    break;
            }

            if (flag)
                break;
        }

        return new double[]{x, m};
    }

    // Segment endpoints plus the roots of the spline's derivative inside the segment, sorted.
    private double[] criticalPointsInSegment(int i) {
        boolean flag = MathUtil.shortCircuit;
        // The TreeSet keeps the candidates sorted ascending and without repeats.
        TreeSet s = new TreeSet();
        s.add(knotX(i));
        s.add(knotX(i + 1));

        // On segment i the slope is the quadratic a·z² + b·z + c, found by expanding the
        // derivative formula in powers of z.
        double a = (secondDerivativeAt(i + 1) - secondDerivativeAt(i)) / (2.0 * segmentWidth(i));
        double b = (knotX(i + 1) * secondDerivativeAt(i) - knotX(i) * secondDerivativeAt(i + 1)) / segmentWidth(i);
        double c = (secondDerivativeAt(i + 1) * knotX(i) * knotX(i) - secondDerivativeAt(i) * knotX(i + 1) * knotX(i + 1)) / (2.0 * segmentWidth(i)) + (knotY(i + 1) / segmentWidth(i) - segmentWidth(i) * secondDerivativeAt(i + 1) / 6.0) - (knotY(i) / segmentWidth(i) - segmentWidth(i) * secondDerivativeAt(i) / 6.0);
        double x = Double.NaN;
        roots:
        {
            // A zero leading term leaves a linear slope with root -c/b. If b is also zero the
            // slope is constant, and only the endpoints remain.
            if (a == 0.0) {
                if (b == 0.0)
                    break roots;
                x = -c / b;
                // Only roots strictly inside the segment are added, because the endpoints are
                // already present.
                if (x > knotX(i) && x < knotX(i + 1))
                    s.add(x);
                if (!flag)
                    break roots;
            }
            // A zero discriminant gives one double root; a negative one adds nothing.
            if (b * b - 4.0 * a * c == 0.0) {
                x = -b / (2.0 * a);
                if (x > knotX(i) && x < knotX(i + 1))
                    s.add(x);
                if (!flag)
                    break roots;
            }
            if (b * b - 4.0 * a * c > 0.0) {
                x = (-b + Math.sqrt(b * b - 4.0 * a * c)) / (2.0 * a);
                if (x > knotX(i) && x < knotX(i + 1))
                    s.add(x);
                x = (-b - Math.sqrt(b * b - 4.0 * a * c)) / (2.0 * a);
                if (x > knotX(i) && x < knotX(i + 1))
                    s.add(x);
            }
        }

        double[] out = new double[s.size()];
        // The set holds boxed Doubles, which are unboxed into the primitive result.
        Double[] ss = (Double[]) s.toArray(new Double[0]);
        for (int i0 = 0; i0 < out.length; i0++) {
            out[i0] = ss[i0];

            if (flag)
                break;
        }

        return out;
    }
}
