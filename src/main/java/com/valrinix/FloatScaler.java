/*
 * Two-argument function that applies an optional float scale to a wavelet model.
 */
package com.valrinix;

import com.valrinix.earth.seismic.WaveletModel;

import fj.F2;

class FloatScaler implements F2 {
    final SampleModel source;

    FloatScaler(SampleModel source) {
        this.source = source;
    }

    public WaveletModel scale(Float f, WaveletModel waveletModel) {
        // A null model gives null, a null scale returns the model unchanged, and otherwise the
        // result is withScale(f).
        return (waveletModel == null) ? null : (f == null) ? waveletModel : waveletModel.withScale(f);
    }

    @Override
    public Object f(Object obj, Object obj2) {
        return scale((Float)obj, (WaveletModel)obj2);
    }
}
