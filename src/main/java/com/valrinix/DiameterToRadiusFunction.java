/*
 * Function that turns a WaveletModel into a radius equal to half its maximum bound, with zero for
 * a null wavelet; a bound of 30 yields 15.0.
 */
package com.valrinix;

import com.valrinix.earth.seismic.WaveletModel;

import fj.F;

class DiameterToRadiusFunction implements F {

    final SampleModel owner;

    DiameterToRadiusFunction(SampleModel parent) {
        owner = parent;
    }

    public Float toRadius(WaveletModel wavelet) {
        return wavelet == null ? 0.0f : (float) wavelet.getMaxBound() / 2.0f;
    }

    @Override
    public Object f(Object o) {
        return toRadius((WaveletModel) o);
    }
}
