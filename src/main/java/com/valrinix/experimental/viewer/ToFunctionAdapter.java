/*
 * Adapts HorizonRenderer.normalizeSample to a Functional Java F so it can be mapped over
 * DataVolume samples. f casts its argument, so a value of any other type throws
 * ClassCastException.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.sample.DataVolume;

class ToFunctionAdapter implements F {
    final HorizonRenderer owner;

    ToFunctionAdapter(HorizonRenderer renderer) {
        this.owner = renderer;
    }

    public DataVolume convert(DataVolume volume) {
        return HorizonRenderer.normalizeSample(this.owner, volume);
    }

    @Override
    public Object f(Object sample) {
        return this.convert((DataVolume) sample);
    }
}
