/*
 * Adapts VelocityMath.halfTimeWeighted, with a factor fixed at construction, to the Functional
 * Java F interface; f casts its argument to float[].
 */
package com.valrinix.earth.velocity;

import fj.F;

final class FloatArrayMapper implements F
{
    final float factor;


    FloatArrayMapper(float _interval)
    {
        factor = _interval;
    }

    public float[] apply(float[] _interval)
    {
         return VelocityMath.halfTimeWeighted(_interval, factor);
    }

    @Override
    public Object f(Object a)
    {
        return apply((float[])a);
    }
}
