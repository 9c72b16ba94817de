/*
 * Converts a trace's values between the two given quantities by handing them, with the start time
 * and sample step, to VelocityMath.depthToTime.
 */
package com.valrinix.experimental.seismic;

final class Velocity3DTransform extends AbstractFunctionFactory {
    Velocity3DTransform(SeismicQuantity fromType, SeismicQuantity toType )
    {
        super( fromType, toType );
    }

    @Override
    public float[] apply( float[] values, float startTime, float timeStep, float verticalChange )
    {
        return com.valrinix.earth.velocity.VelocityMath.depthToTime( values, startTime, timeStep );
    }
}
