package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F;

/** The sample of the given kind of a provider's. */
class MappedGraphFunction implements F {
    final CurveProvider kind;

    MappedGraphFunction(CurveProvider kind) {
        this.kind = kind;
    }

    public Grid2D sampleOf(SampleProvider provider) {
        return provider == null ? null : provider.sampleForType(kind);
    }

    @Override
    public Object f(Object o) {
        return sampleOf((SampleProvider) o);
    }
}
