/*
 * Time-depth converter whose conversion hands the samples and the def value to
 * VelocityMath.intervalVelocityToDepth.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.earth.velocity.VelocityMath;

/**
 * conversion filter to produce cumulative-trapezoidal series
 */
final class SmoothVelocityFilter extends TimeDepthConverter
{
    SmoothVelocityFilter(SeismicQuantity f, SeismicQuantity g)
    {
        super(f, g);
    }

    @Override
    public float[] convertValues(float[] xv, float def, float zero)
    {
        // The zero argument is not passed on.
        return VelocityMath.intervalVelocityToDepth(xv, def);
    }
}
