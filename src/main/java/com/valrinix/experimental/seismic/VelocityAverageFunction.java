/*
 * An ArrayTransform whose apply returns VelocityMath.resample of the values, start time and time
 * step.
 */
package com.valrinix.experimental.seismic;

final class VelocityAverageFunction extends ArrayTransform
{
    @Override
    public float[] apply( float[] values, float startTime, float timeStep )
    {
        return com.valrinix.earth.velocity.VelocityMath.resample(values, startTime, timeStep);
    }
}
