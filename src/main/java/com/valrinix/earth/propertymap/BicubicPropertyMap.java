/*
 * Resamples another PropertyMap2 by bicubic interpolation. interpolate reads a 4x4 block of source
 * values at the grid nodes around the point, interpolates cubically along y for each of the four x
 * columns, and then interpolates along x across those four results. Closed source extents skip
 * this and query the source directly, and exact grid nodes return the source value unchanged.
 * fillGrid samples a parallelogram through the same interpolate.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Position;
import com.valrinix.lib.math.CubicInterpolator;
import com.valrinix.lib.math.ListInterpolator;

import org.jscience.physics.units.Unit;

public class BicubicPropertyMap extends AbstractPropertyMap2
{
    /**
     * Every value comes from this map on demand; no resampled values are stored.
     */
    private final PropertyMap2 source;

    public BicubicPropertyMap(PropertyMap2 source)
    {
        this(source, source.getExtents(), source.getName(), source.getType(), source.getUnit());
    }

    /**
     * The extents may differ from the source's, which lets this map resample the source onto
     * another area.
     */
    public BicubicPropertyMap(PropertyMap2 source, Extent2 extents, String name, PropertyWorkflowClass workflowClass, Unit unit)
    {
        super(extents, name, workflowClass, unit);
        this.source = source;
    }

    @Override
    public double interpolate(double _x, double _y)
    {
        if (source.getExtents().isClosed())
        {
            return source.copyOrdinates(new double[]{_x, _y});
        }
        final double[] point = new double[]{_x, _y};
        final boolean outside = isInvalid(point);
        if (outside)
        {
            return Double.NaN;
        }
        final double x = point[0];
        final double y = point[1];

        double[][] vals = new double[4][4];

        // Fractional grid indices; for example, 3.4 gives base index 3 and a 0.4 offset toward
        // index 4.
        double ox = xGrid.fractionalIndex(x);
        double oy = yGrid.fractionalIndex(y);
        int ox2 = (int) Math.floor(ox);
        int oy2 = (int) Math.floor(oy);
        // A point exactly on a node needs no interpolation.
        if (ox2 == ox && oy2 == oy)
        {
            return source.copyOrdinates(new double[]{xGrid.valueAtIndex(ox2), yGrid.valueAtIndex(oy2)});
        }

        // 4x4 neighbourhood around the point; cells outside the grid become NaN
        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                try
                {
                    // Indices run from base-1 to base+2, so for oy = 3.4 the nodes are 2, 3, 4 and
                    // 5, and the cubic parameter oy-oy2+1 = 1.4 lies between the second and third
                    // samples.
                    vals[i][j] = source.copyOrdinates(new double[]{xGrid.valueAtIndex(ox2 + i - 1), yGrid.valueAtIndex(oy2 + j - 1)});
                } catch (RuntimeException e)
                {
                    vals[i][j] = Double.NaN;
                }
            }
        }

        ListInterpolator lin = new CubicInterpolator();
        double[] x0 = new double[4];
        for (int i = 0; i < 4; i++)
        {
            x0[i] = lin.interpolateArray(vals[i], oy - oy2 + 1);
        }
        return lin.interpolateArray(x0, ox - ox2 + 1);
    }

    /**
     * p1 is the corner, p1 to p2 spans the rows and p2 to p3 spans the columns, with s and t
     * running from 0 to 1. For example, rows = 3 gives s values of 0, 0.5 and 1, and rows = 1
     * gives s = 0.0/0, which is NaN.
     */
    public double[][] fillGrid(Coordinate p1, Coordinate p2, Coordinate p3, int rows, int cols)
    {
        Position pp1 = projection.toPosition(p1);
        Position pp2 = projection.toPosition(p2);
        Position pp3 = projection.toPosition(p3);
        final double x0 = pp1.ordinateAt(0);
        final double y0 = pp1.ordinateAt(1);
        final double x1 = pp2.ordinateAt(0);
        final double y1 = pp2.ordinateAt(1);
        final double x2 = pp3.ordinateAt(0);
        final double y2 = pp3.ordinateAt(1);
        final double da1x = x1 - x0;
        final double da1y = y1 - y0;
        final double da2x = x2 - x1;
        final double da2y = y2 - y1;

        double[][] data = new double[rows][cols];
        for (int i = 0; i < data.length; i++)
        {
            double[] vector = data[i];
            final double s = (double) i / (rows - 1);
            for (int j = 0; j < vector.length; j++)
            {
                final double t = (double) j / (cols - 1);
                vector[j] = interpolate(x0 + s * da1x + t * da2x, y0 + s * da1y + t * da2y);
            }
        }
        return data;
    }
}
