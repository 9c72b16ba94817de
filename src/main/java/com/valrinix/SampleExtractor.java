/*
 * Function that turns a UniformSampleCurve into a Grid2D by asking the curve for its sample
 * mapping against the CurveProvider held at construction; a null curve yields null instead of
 * throwing.
 */
package com.valrinix;

import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

final class SampleExtractor implements F {

    final CurveProvider owner;

    SampleExtractor(CurveProvider provider) {
        owner = provider;
    }

    public Grid2D extract(UniformSampleCurve obj) {
        return obj == null ? null : obj.getSampleMapping(owner);
    }

    @Override
    public Object f(Object o) {
        return extract((UniformSampleCurve) o);
    }
}
