/*
 * An ArrayTransform whose apply returns VelocityMath.resampleRmsVelocity of the values, start time
 * and time step.
 */
package com.valrinix.experimental.seismic;

final class VelocityScaleFunction extends ArrayTransform
{
    @Override
    public float[] apply( float[] values, float startTime, float timeStep )
    {
        return com.valrinix.earth.velocity.VelocityMath.resampleRmsVelocity( values, startTime, timeStep );
    }
}
