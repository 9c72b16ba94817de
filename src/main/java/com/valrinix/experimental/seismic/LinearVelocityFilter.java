package com.valrinix.experimental.seismic;

import com.valrinix.earth.velocity.VelocityMath;

/**
 * conversion of seismic quantities producing an R.M.S. series
 */
final class LinearVelocityFilter extends TimeDepthConverter
{
    LinearVelocityFilter(SeismicQuantity f, SeismicQuantity g)
    {
        super(f, g);
    }

    /**
     * replace the source values with their R.M.S. series
     *
     * @param xv float array source values
     * @param def float (unused here)
     * @param zero float (unused here)
     * @return converted samples
     */
    @Override
    public float[] convertValues(float[] xv, float def, float zero)
    {
        return VelocityMath.intervalToRmsVelocity(xv);
    }
}
