/*
 * A factory whose apply hands the values, start time and time step to VelocityMath.timeToDepth.
 * verticalChange is not passed on.
 */
package com.valrinix.experimental.seismic;

final class StretchedVelocityFunction extends AbstractFunctionFactory {

    StretchedVelocityFunction(SeismicQuantity fromType, SeismicQuantity toType )
    {
        super( fromType, toType );
    }

    @Override
    public float[] apply( float[] values, float startTime, float timeStep, float verticalChange )
    {
        return com.valrinix.earth.velocity.VelocityMath.timeToDepth( values, startTime, timeStep );
    }
}
