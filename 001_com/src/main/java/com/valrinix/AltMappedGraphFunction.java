package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F;

/** The sample of the given kind of a provider's, as curve data. */
class AltMappedGraphFunction implements F {
    final CurveProvider kind;

    AltMappedGraphFunction(CurveProvider kind) {
        this.kind = kind;
    }

    @Override
    public Object f(Object o) {
        return o == null ? null : PointType.toCurveData(((SampleProvider) o).sampleForType(kind));
    }
}
