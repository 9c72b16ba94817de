/*
 * Adapts a CurveProvider into an fj function. The function samples a given SampleProvider for that
 * provider and converts the sample to a Curve, so it can be mapped over providers.
 */
package com.valrinix;

import com.valrinix.earth.curve.Curve;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F;

final class CurveFunction implements F {
    final CurveProvider provider;

    CurveFunction(CurveProvider provider) {
        this.provider = provider;
    }

    public Curve curveOf(SampleProvider provider) {
        return PointType.toCurveData(provider.sampleForType(this.provider));
    }

    @Override
    public Object f(Object p) {
        return curveOf((SampleProvider) p);
    }
}
