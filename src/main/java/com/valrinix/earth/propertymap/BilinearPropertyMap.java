/*
 * Resamples another PropertyMap2 by bilinear interpolation over the four source nodes around a
 * point, using the JAI bilinear Interpolation. Closed source extents and exact nodes are passed
 * straight to the source, and points outside the grid return NaN. fillGrid samples a parallelogram
 * spanned by three coordinates through interpolate.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Position;
import com.valrinix.util.math.MathUtil;

import javax.media.jai.Interpolation;

import org.jscience.physics.units.Unit;

public class BilinearPropertyMap extends AbstractPropertyMap2
{
    /**
     * The JAI bilinear instance, built once and used for every lookup.
     */
    private final Interpolation interpolator = Interpolation.getInstance(Interpolation.INTERP_BILINEAR);
    private final PropertyMap2 source;

    public BilinearPropertyMap(PropertyMap2 source)
    {
        this(source, source.getExtents(), source.getName(), source.getType(), source.getUnit());
    }

    public BilinearPropertyMap(PropertyMap2 source, Extent2 extents, String name, PropertyWorkflowClass workflowClass, Unit unit)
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

        double ox = xGrid.fractionalIndex(x);
        double oy = yGrid.fractionalIndex(y);
        int ox2 = (int) MathUtil.floor(ox);
        int oy2 = (int) MathUtil.floor(oy);
        // A base index outside the grid on either axis has no lower-left node, so the result is
        // NaN.
        if (!(ox2 >= 0 && oy2 >= 0 && ox2 < xGrid.size() && oy2 < yGrid.size()))
        {
            return Double.NaN;
        }
        double ox3 = xGrid.valueAtIndex(ox2);
        double oy3 = yGrid.valueAtIndex(oy2);

        if (ox2 == ox && oy2 == oy)
        {
            return source.copyOrdinates(new double[]{ox3, oy3});
        }

        // When only one ordinate is on a node, ceil equals floor on that axis, so the two corner
        // pairs coincide and the result is linear along the other axis.
        double ox4 = xGrid.valueAtIndex((int) MathUtil.ceil(ox));
        double oy4 = yGrid.valueAtIndex((int) MathUtil.ceil(oy));

        // The map's y direction is passed as JAI's first axis. The arguments are therefore ordered
        // with y varying first, and the y fraction comes before the x fraction.
        return interpolator.interpolate(
                source.copyOrdinates(new double[]{ox3, oy3}),
                source.copyOrdinates(new double[]{ox3, oy4}),
                source.copyOrdinates(new double[]{ox4, oy3}),
                source.copyOrdinates(new double[]{ox4, oy4}),
                (float) oy - oy2, (float) ox - ox2
        );
    }

    /**
     * Works as in the bicubic map but gets its projection from getFrame, which returns the same
     * projection.
     */
    public double[][] fillGrid(Coordinate p1, Coordinate p2, Coordinate p3, int rows, int cols)
    {
        CoordinateSystem projection1 = getFrame();
        Position pp1 = projection1.toPosition(p1);
        Position pp2 = projection1.toPosition(p2);
        Position pp3 = projection1.toPosition(p3);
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
