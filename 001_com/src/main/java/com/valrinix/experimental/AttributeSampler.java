package com.valrinix.experimental;

import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.well.Well3;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.process.function.Function2;

/**
 * The wells of one layer: for each DepthWindow the well's position where it meets the top surface, the depth
 * of that meeting point relative to the top surface, and the P-impedance, S-impedance and density between the
 * top and base surfaces less the given trend functions. Subclasses interpolate these residuals; the last
 * result per kind (row, column, grid) is kept for a repeated (x, y).
 */
public abstract class AttributeSampler {

    protected static final double[] NAN_VECTOR = new double[]{Double.NaN, Double.NaN, Double.NaN};

    protected double[] xCoords;
    protected double[] yCoords;
    protected double[] residuals;
    protected double[] pimpResiduals;
    protected double[] simpResiduals;
    protected double[] rhoResiduals;

    private double rowX = Double.NaN, rowY = Double.NaN, columnX = Double.NaN, columnY = Double.NaN, gridX = Double.NaN, gridY = Double.NaN;
    private double[] row;
    private double[] column;
    private double[][] grid;

    /**
     * A window whose well does not reach both surfaces, or gives no value there, is marked in exclusions;
     * with dropInvalid it is left out of the samples.
     */
    protected AttributeSampler(Surface top, Surface base, DepthWindow[] windows, Function2[] trends, boolean[] exclusions, boolean dropInvalid) {
        double[][] samples = new double[6][windows.length];
        ParameterType[] types = {ParameterType.Pimp, ParameterType.Simp, ParameterType.Rho};
        int n = 0;
        for (int j = 0; j < windows.length; j++) {
            Well3 well = windows[j].getWell();
            double zTop = well.intersectionValue(top);
            double zBase = well.intersectionValue(base);
            Coordinates at = top.getUnit() == DistanceUnit.METRE ? well.getLocationAtDepth(zTop) : well.getLocationAtTimeValue(zTop);
            double x = at.getUtmX();
            double y = at.getUtmY();
            double[] sample = {x, y, zTop - top.valueAt(x, y), Double.NaN, Double.NaN, Double.NaN};
            boolean valid = !Double.isNaN(zTop) && !Double.isNaN(zBase) && !Well3.isUndefinedLocation(at);
            for (int k = 0; valid && k < types.length; k++) {
                double trend = trends == null ? 0.0 : trends[k].evaluate(new double[]{x, y, zTop});
                sample[3 + k] = windows[j].evaluate(zTop, zBase, types[k]) - trend;
                valid = !Double.isNaN(sample[3 + k]);
            }
            if (!valid) {
                exclusions[j] = true;
                if (dropInvalid) {
                    continue;
                }
            }
            for (int k = 0; k < sample.length; k++) {
                samples[k][n] = sample[k];
            }
            n++;
        }
        xCoords = java.util.Arrays.copyOf(samples[0], n);
        yCoords = java.util.Arrays.copyOf(samples[1], n);
        residuals = java.util.Arrays.copyOf(samples[2], n);
        pimpResiduals = java.util.Arrays.copyOf(samples[3], n);
        simpResiduals = java.util.Arrays.copyOf(samples[4], n);
        rhoResiduals = java.util.Arrays.copyOf(samples[5], n);
    }

    protected abstract double[] computeRow(double easting, double northing);

    protected abstract double[] computeColumn(double easting, double northing);

    protected abstract double[][] computeGrid(double easting, double northing);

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
