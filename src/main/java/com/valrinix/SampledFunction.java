/*
 * Exposes the outer source's sampler as a surface function that depends only on time. Point
 * queries evaluate the sampler on the outer source's primary data; slices interpolate that same
 * data bicubically at the requested positions.
 */
package com.valrinix;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.SurfaceFunction;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DefaultNamedUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;

/**
 * Surface function backed by the outer source's sampler.
 */
class SampledFunction extends SurfaceFunction {
    final CurveSampleSource outer;

    SampledFunction(CurveSampleSource curveSampleSource, FormatType formatType, NamedSelector namedSelector, MillisecondUnit milliSecondUnit, DefaultNamedUnit defaultNamedUnit) {
        super(formatType, namedSelector, milliSecondUnit, defaultNamedUnit);
        outer = curveSampleSource;
    }

    @Override
    public float valueAt(float shift, float fixed, float time) {
        // shift and fixed are ignored; only time reaches the sampler, so points with equal time
        // give equal values.
        return outer.sampler.evaluate(time, CurveSampleSource.getPrimary(outer));
    }

    @Override
    public double valueAt(double shift, double fixed, double time) {
        return outer.sampler.evaluate(time, CurveSampleSource.getPrimary(outer));
    }

    @Override
    public float[] sliceAt(float depthDomain, float step, Series depthSlice) {
        // depthDomain and step are ignored; the positions come only from depthSlice, and a new
        // interpolator is built on every call.
        return WellLogModel.bicubicInterpolator.create(CurveSampleSource.getPrimary(outer))
            .apply(depthSlice)
            .toFloatArray();
    }
}
