/*
 * Wraps VelocityMath.intervalVelocityToDepth as a functional-java function that applies it to each
 * given float array, using the factor fixed at construction.
 */
package com.valrinix.earth.velocity;

import fj.F;

final class FloatArrayScaler implements F
{
    final float factor;

    FloatArrayScaler(float _interval1)
    {
        factor = _interval1;
    }

    public float[] apply(float[] _interval)
    {
        return VelocityMath.intervalVelocityToDepth( _interval, factor);
    }

    @Override
    public Object f(Object a)
    {
        return apply((float[])a);
    }
}
