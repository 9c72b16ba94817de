package com.valrinix.experimental.viewer;

import com.valrinix.earth.seismic.UniformSampleCurve;
import fj.F;

/**
 * Function that ignores its argument and yields the string form of the settings it wraps.
 */

class ToStringFunction implements F {

    final WaveletSettings target;

    ToStringFunction(WaveletSettings target) {
        this.target = target;
    }

    public String describe(UniformSampleCurve value) {
        return target.toString();
    }

    @Override
    public Object f(Object a) {
        return describe((UniformSampleCurve) a);
    }
}
