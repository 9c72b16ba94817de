/*
 * Replaces a grid value by a least-squares plane fitted to valid samples in a rectangular window
 * around the cell. A sample is dropped when it is NaN, when its 3-D segment to the target cell at
 * the input value hits an obstacle graph, or when any cell on the grid path between them is NaN.
 * Kept samples feed running sums for the 3x3 normal equations. After solving, the two slopes are
 * combined with the mean residual as intercept, and the plane is evaluated at the target cell.
 */
package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SliceSpec;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.BoundedLine;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Point3D;

import java.awt.geom.Point2D;

public class LocalPlaneInterpolator {
    private final DataVolume source;
    private final SliceSpec xAxis;
    private final SliceSpec yAxis;
    private final Mapping transform;
    private final int width;
    private final int height;
    private final int radiusX;
    private final int radiusY;
    private final Graph2[] obstacles;

    public LocalPlaneInterpolator(DataVolume source, SliceSpec xAxis, SliceSpec yAxis, Mapping transform, int radiusX, int radiusY, Graph2[] obstacles) {
        this.source = source;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.transform = transform;
        this.width = xAxis.getSize();
        this.height = yAxis.getSize();
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.obstacles = obstacles;
    }

    public float estimate(int x, int y, float value) {
        if (Float.isNaN(value)) return value;
        double r = 0d;
        int n = 0;
        // Bounds are start-inclusive, end-exclusive and clipped to the grid; for example, radiusX
        // 2 at x 1 with width 10 gives columns 0 to 3.
        int x0 = Math.max(0, x - radiusX);
        int x1 = Math.min(width, x + radiusX + 1);
        int y0 = Math.max(0, y - radiusY);
        int y1 = Math.min(height, y + radiusY + 1);

        double s0 = 0d;
        double s1 = 0d;
        double s2 = 0d;
        double s3 = 0d;
        double s4 = 0d;
        double s5 = 0d;
        double s6 = 0d;
        double s7 = 0d;
        // Holds each accepted sample by window-local index, with NaN for rejected cells, for the
        // residual pass after solving.
        double[][] values = new double[x1 - x0][y1 - y0];

        for (int m = x0; m < x1; m++) {
            int u;
            out:
            for (int j = y0; j < y1; j++) {
                // The fit uses window-local coordinates u and v; the final evaluation converts the
                // target into the same frame with x0 and y0.
                u = m - x0;
                int v = j - y0;
                values[u][v] = Double.NaN;
                double p = source.doubleValueAt(m, j);
                if (Double.isNaN(p) || crossesObstacle(m, j, p, x, y, value)) continue;
                int minX = Math.min(m, x);
                int maxX = Math.max(m, x);
                int minY = Math.min(j, y);
                int maxY = Math.max(j, y);
                int dx = maxX - minX;
                int dy = maxY - minY;
                int maxD = Math.max(dx, dy);
                // For the target cell itself maxD is 0 and both steps are NaN, but the path loop
                // does not run, so the cell counts as its own sample.
                float stepX = (float) dx / maxD;
                float stepY = (float) dy / maxD;

                // skip samples whose line of sight to the target passes a gap
                for (int l = 1; l < maxD; l++) {
                    // Only interior path cells 1 to maxD-1 are tested; the endpoints are the
                    // sample and the target.
                    int xx = minX + MathUtil.roundFloat(l * stepX);
                    int yy = minY + MathUtil.roundFloat(l * stepY);
                    if (Float.isNaN(source.getFloat(xx, yy))) continue out;
                }
                n++;
                values[u][v] = p;
                // s0 to s4 accumulate u, v, u², uv and v², and s5 to s7 accumulate p, up and vp,
                // giving the normal equations for p ≈ a + b·u + c·v.
                s0 += u;
                s1 += v;
                s2 += u * u;
                s3 += u * v;
                s4 += v * v;
                s5 += p;
                s6 += u * p;
                s7 += v * p;
            }
        }

        if (n == 0) return value;
        // Row-major matrix [[n,s0,s1],[s0,s2,s3],[s1,s3,s4]] against [s5,s6,s7]; the solution
        // holds the intercept, x slope and y slope in that order.
        Matrix aMatrix = new Matrix(new double[]{n, s0, s1, s0, s2, s3, s1, s3, s4}, 3, 3);
        Matrix bMatrix = new Matrix(new double[]{s5, s6, s7}, 3, 1);
        // Any exception from inversion or the product falls back to the input value.
        try {
            Matrix solution = aMatrix.invert().multiply(bMatrix);
            double[] solutionVals = solution.getDoubleData();
            double vx = solutionVals[1];
            double vy = solutionVals[2];

            int xx = x1 - x0;
            int yy = y1 - y0;
            for (int i = 0; i < xx; i++) for (int j = 0; j < yy; j++) {
                double p = values[i][j];
                // The mean of these residuals equals the least-squares intercept, which is why
                // solutionVals[0] is not read.
                if (!Double.isNaN(p)) r += (p - vx * i - vy * j);
            }
            // For example, a residual mean of 100 with vx 2, vy -1 and the target at local (3, 1)
            // gives 100 + 6 - 1 = 105.
            double val = r / n + vx * (x - x0) + vy * (y - y0);
            return (float) val;
        } catch (Exception e) {
            return value;
        }
    }

    private boolean crossesObstacle(int x, int y, double z, int x2, int y2, double z2) {
        // With no obstacle graphs, or a sample at the target cell itself, nothing is blocked.
        if (obstacles.length == 0) return false;
        if (x == x2 && y == y2) return false;
        Point3D p1 = toPoint3(x, y, z);
        Point3D p2 = toPoint3(x2, y2, z2);
        LineSegment2 segment = new LineSegment2(p1, p2);
        for (Graph2 g : obstacles) if (g.hasItem((BoundedLine) segment)) return true;
        return false;
    }

    private Point2D.Double toPoint(int x, int y) {
        return transform.transformPoint(xAxis.coordinateAt(x), yAxis.coordinateAt(y));
    }

    private Point3D toPoint3(int x, int y, double z) {
        Point2D.Double p = toPoint(x, y);
        return new Point3D(p.x, p.y, z);
    }
}
