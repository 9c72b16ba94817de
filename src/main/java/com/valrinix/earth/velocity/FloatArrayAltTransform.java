/*
 * Adapts VelocityMath.intervalToRmsVelocity to the Functional Java F interface; f throws
 * ClassCastException for input that is not a float[].
 */
package com.valrinix.earth.velocity;

import fj.F;

final class FloatArrayAltTransform implements F
{

    public float[] apply(float[] _interval)
    {
         return VelocityMath.intervalToRmsVelocity(_interval);
    }

    @Override
    public Object f(Object a)
    {
        return apply((float[])a);
    }
}
