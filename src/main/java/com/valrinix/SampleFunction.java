/*
 * Resamples a 2D grid onto a fixed axis. The grid is first interpolated through
 * PointType.processor, and the interpolant is then sampled on the stored axis.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import fj.F;

/** A sample resampled onto the given axis. */
class SampleFunction implements F {
    final SampledAxis axis;

    SampleFunction(SampledAxis axis) {
        this.axis = axis;
    }

    public Grid2D resample(Grid2D sample) {
        // A null sample yields null without touching the processor.
        return sample == null ? null : PointType.processor.interpolate(sample).sample(axis);
    }

    @Override
    public Object f(Object o) {
        return resample((Grid2D) o);
    }
}
