/*
 * Runs float arrays through VelocityMath.intervalVelocityToTime with a factor fixed at
 * construction, then multiplies the elements by 1000. The class is exposed as a Functional Java F.
 */
package com.valrinix.earth.velocity;

import fj.F;

final class MillisecondScaler implements F
{
    final float factor;

    MillisecondScaler(float _interval1)
    {
        factor = _interval1;
    }

    public float[] apply(float[] _interval)
    {
        int i = VelocityMath.flowMode;
        _interval = VelocityMath.intervalVelocityToTime(_interval, factor);
        for (int interval = 0; interval < _interval.length; interval++)
        {
            // This scales the array returned by intervalVelocityToTime in place, so 0.25 becomes
            // 250.
            _interval[interval] *= 1000;
            if (i != 0) return _interval;
        }
        return _interval;
    }

    @Override
    public Object f(Object a)
    {
        return apply((float[])a);
    }
}
