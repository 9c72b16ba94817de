/*
 * Adapts VelocityMath.depthToIntervalVelocity, with a factor fixed at construction, to the
 * Functional Java F interface; f casts its argument to float[].
 */
package com.valrinix.earth.velocity;

import fj.F;

final class FloatArrayShifter implements F
{
    final float factor;


    FloatArrayShifter(float shift)
    {
        factor = shift;
    }

    public float[] apply(float[] _interval)
    {
        return VelocityMath.depthToIntervalVelocity(_interval, factor);
    }

    @Override
    public Object f(Object a)
    {
        return apply((float[])a);
    }
}
