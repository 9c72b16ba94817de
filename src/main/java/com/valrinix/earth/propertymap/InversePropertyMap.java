/*
 * Map whose value at each point is the reciprocal of a source map's value there, or NaN where the
 * source is near zero. It takes its extents, name, workflow class and unit from the source.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.util.math.MathUtil;

/** Returns the inverse of a property map (1/x). */
public class InversePropertyMap extends AbstractPropertyMap2
{
    PropertyMap2 source;

    public InversePropertyMap(final PropertyMap2 source)
    {
        super(source.getExtents(), source.getName(), source.getWorkflowClass(), source.getUnit());
        this.source = source;
    }

    @Override
    protected double interpolate(double xTarget, double yTarget)
    {
        // Each lookup samples the source afresh; for example a source value of 4 gives 0.25, and a
        // value that MathUtil.isNearZero accepts gives NaN rather than an infinite result.
        double value = source.valueAt(new double[] {xTarget, yTarget});
        if (MathUtil.isNearZero(value))
            return Double.NaN;
        else
            return 1 / value;
    }
}
