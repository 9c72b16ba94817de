package com.valrinix.earth.seismic;

import com.valrinix.util.math.TridiagonalSystem;
import com.valrinix.util.math.vector.VectorMath;

/**
 * Uniform cubic B-spline fitting of sampled rows, as {@link ObjectiveFunction} and {@link ResidualFunction}
 * search it: control points through samples, curves sampled from control points.
 */
class SplineSolver {

    /** Shifts each row by its (non-negative) offset. */
    static void applyOffsets(double[][] rows, double[] offsets) {
        // Rows are changed in place. Rows beyond offsets.length keep their values, and extra
        // offsets are ignored.
        for (int i = 0; i < rows.length && i < offsets.length; i++)
            for (int k = 0; k < rows[i].length; k++)
                rows[i][k] += offsets[i];
    }

    /** The B-spline control points of each row, scaled to a unit peak when normalized. */
    static double[][] solve(SplineSolver solver, boolean normalized, double[][] rows) {
        final double[][] out = new double[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            out[i] = toCoefficients(rows[i]);
            // The null from an empty row passes through, and a row of zeros is not scaled.
            final double peak = out[i] == null ? 0 : VectorMath.maxAbs(out[i]);
            if (normalized && peak > 0)
                out[i] = VectorMath.scale(out[i], 1 / peak);
        }
        return out;
    }

    /** The curve (knots, values), linearly interpolated, sampled every step from its first knot to its last. */
    static double[] evaluateAt(SplineSolver solver, double[] knots, double[] values, double step) {
        // floor drops a final partial step. For example, knots 0 to 10 with step 3 give 4 samples,
        // at 0, 3, 6 and 9. Fewer than two knots give that many samples.
        final int n = knots.length < 2 ? knots.length : 1 + (int) Math.floor((knots[knots.length - 1] - knots[0]) / step);
        final double[] out = new double[n];
        int j = 0;
        for (int k = 0; k < n; k++) {
            final double x = knots[0] + k * step;
            // j only moves forward because x grows with k, so the knots must ascend. It stops at
            // knots.length - 2, so j + 1 is always a knot.
            while (j < knots.length - 2 && knots[j + 1] < x)
                j++;
            final double w = knots.length < 2 ? 0 : (x - knots[j]) / (knots[j + 1] - knots[j]);
            // A zero w takes values[j] directly, which also covers a single knot.
            out[k] = w == 0 ? values[j] : values[j] + w * (values[j + 1] - values[j]);
        }
        return out;
    }

    /**
     * The control points of the uniform cubic B-spline through the values (end points held), null when there are
     * none.
     */
    static double[] toCoefficients(double[] values) {
        final int n = values.length;
        if (n == 0)
            return null;
        final TridiagonalSystem system = new TridiagonalSystem(n);
        // The end rows are identity rows, which hold the end control points at the end values.
        // Interior rows are the B-spline weights at a knot, 1/6, 4/6 and 1/6, which sum to 1, so
        // constant values stay constant.
        system.setEntry(0, 0, 1);
        system.setEntry(n - 1, n - 1, 1);
        for (int i = 1; i < n - 1; i++) {
            system.setEntry(i, i - 1, 1 / 6d);
            system.setEntry(i, i, 4 / 6d);
            system.setEntry(i, i + 1, 1 / 6d);
        }
        return system.solve(values);
    }

    /**
     * Samples the B-spline of the control points at count even parameters: from end to end (ends), else at the
     * centres of count equal cells. Clamped ends extend the control polygon linearly, so the curve meets its end
     * points; otherwise the end points repeat.
     */
    static double[] fit(SplineSolver solver, double[] points, int count, boolean ends, boolean clamped) {
        final int m = points.length;
        final double[] out = new double[count];
        for (int k = 0; k < count; k++) {
            // u runs from 0 to m - 1. For example, count 3 over 5 points gives 0, 2 and 4 with
            // ends, else 2/3, 2 and 10/3.
            final double u = ends ? (count == 1 ? 0 : k * (m - 1d) / (count - 1)) : (k + 0.5) * (m - 1d) / count;
            // The segment is capped at m - 2, so u = m - 1 evaluates at t = 1 of the last segment
            // rather than past the end.
            final int i = Math.min((int) u, Math.max(m - 2, 0));
            final double t = u - i, s = 1 - t;
            // The uniform cubic B-spline basis at t; the four weights sum to 1.
            final double[] b = {s * s * s / 6, (3 * t * t * t - 6 * t * t + 4) / 6,
                    (-3 * t * t * t + 3 * t * t + 3 * t + 1) / 6, t * t * t / 6};
            for (int q = 0; q < 4; q++)
                out[k] += b[q] * point(points, i - 1 + q, clamped);
        }
        return out;
    }

    private static double point(double[] p, int i, boolean clamped) {
        final int last = p.length - 1;
        if (i >= 0 && i <= last)
            return p[i];
        // Outside the ends, clamped points continue the line through the two end points: p = 1, 3
        // gives -1 before the start. Unclamped points repeat the end. A single point yields itself
        // either way.
        final int e = i < 0 ? 0 : last, in = i < 0 ? Math.min(1, last) : Math.max(last - 1, 0);
        return clamped ? 2 * p[e] - p[in] : p[e];
    }
}
