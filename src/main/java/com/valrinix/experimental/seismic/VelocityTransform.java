package com.valrinix.experimental.seismic;

/** Resamples interval velocities: each new sample is the mean over its interval. */
final class VelocityTransform extends ArrayTransform
{
    @Override
    public float[] apply( float[] values, float startTime, float timeStep )
    {
        // Each trace is resampled from its start time at the given step.
        return com.valrinix.earth.velocity.VelocityMath.resampleAveraged( values, startTime, timeStep );
    }
}
