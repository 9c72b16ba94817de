package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.process.function.Function2;

import java.util.Arrays;

/**
 * The wells of one layer: for each DepthWindow whose well crosses it, the well's position in the middle of the
 * layer, that middle's depth relative to the top surface, and the P-impedance, S-impedance and density between
 * the top and base surfaces less the given trend functions. Subclasses interpolate these residuals; the last
 * result per kind (row, column, grid) is kept for a repeated (x, y).
 */
public abstract class AttributeSampler extends LayerInterval {

    /**
     * A single shared array is returned for every empty result, so callers must not write into it.
     */
    protected static final double[] NAN_VECTOR = new double[]{Double.NaN, Double.NaN, Double.NaN};

    protected double[] xCoords;
    protected double[] yCoords;
    protected double[] residuals;
    protected double[] pimpResiduals;
    protected double[] simpResiduals;
    protected double[] rhoResiduals;

    /**
     * Starting at NaN forces the first call to compute, since x != NaN is always true. A NaN
     * argument likewise always recomputes.
     */
    private double rowX = Double.NaN, rowY = Double.NaN, columnX = Double.NaN, columnY = Double.NaN, gridX = Double.NaN, gridY = Double.NaN;
    private double[] row;
    private double[] column;
    private double[][] grid;

    /**
     * A window whose well does not cross the layer (LayerInterval.sampleSlice), or gives no value there, is marked
     * in exclusions and left out of the samples.
     */
    protected AttributeSampler(Surface top, Surface base, DepthWindow[] windows, Function2[] trends, boolean[] exclusions, boolean useTime) {
        super(top, base, null);
        // Rows 0 to 5 hold x, y, depth below top, then the Pimp, Simp and Rho residuals. Only the
        // first n columns are filled.
        double[][] samples = new double[6][windows.length];
        ParameterType[] types = {ParameterType.Pimp, ParameterType.Simp, ParameterType.Rho};
        int n = 0;
        for (int j = 0; j < windows.length; j++) {
            HorizonPoint point = sampleSlice(useTime, windows[j]);
            boolean valid = point != null;
            if (valid) {
                double x = point.getX();
                double y = point.getY();
                // Midpoint of the well's interval, e.g. top 1200 and bottom 1250 give 1225.
                double depth = (point.getTop() + point.getBottom()) / 2;
                samples[0][n] = x;
                samples[1][n] = y;
                samples[2][n] = depth - top.valueAt(x, y);
                // Stops at the first NaN residual. The window is then excluded, and its partly
                // written column is overwritten by the next valid window because n is not
                // advanced.
                for (int k = 0; valid && k < types.length; k++) {
                    // trends needs three functions in Pimp, Simp, Rho order, each evaluated at (x,
                    // y, depth). Null subtracts nothing.
                    double trend = trends == null ? 0.0 : trends[k].evaluate(new double[]{x, y, depth});
                    samples[3 + k][n] = windows[j].evaluate(point.getTop(), point.getBottom(), types[k]) - trend;
                    valid = !Double.isNaN(samples[3 + k][n]);
                }
            }
            if (valid) {
                n++;
            } else {
                // exclusions must be at least windows.length long. Entries are only ever set to
                // true, so earlier marks remain.
                exclusions[j] = true;
            }
        }
        // Trimmed to the valid wells, so an index here matches a window index only when nothing
        // was excluded.
        xCoords = Arrays.copyOf(samples[0], n);
        yCoords = Arrays.copyOf(samples[1], n);
        residuals = Arrays.copyOf(samples[2], n);
        pimpResiduals = Arrays.copyOf(samples[3], n);
        simpResiduals = Arrays.copyOf(samples[4], n);
        rhoResiduals = Arrays.copyOf(samples[5], n);
    }

    protected abstract double[] computeRow(double easting, double northing);

    protected abstract double[] computeColumn(double easting, double northing);

    protected abstract double[][] computeGrid(double easting, double northing);

    /**
     * Returns the cached array itself, and the same one for a repeated (x, y), so callers must not
     * modify it.
     */
    public double[] getCachedRow(double x, double y) {
        if (x != rowX || y != rowY) {
            row = computeRow(x, y);
            rowX = x;
            rowY = y;
        }
        return row;
    }

    public double[] getCachedColumn(double x, double y) {
        if (x != columnX || y != columnY) {
            column = computeColumn(x, y);
            columnX = x;
            columnY = y;
        }
        return column;
    }

    public double[][] getGrid(double x, double y) {
        if (x != gridX || y != gridY) {
            grid = computeGrid(x, y);
            gridX = x;
            gridY = y;
        }
        return grid;
    }
}
