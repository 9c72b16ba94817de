/*
 * Function object that turns each sampled volume into a NullableRealFunction by passing it,
 * together with the interpolator captured at construction, to
 * HorizonFilterChain.interpolateSample.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.horizon.processes.Interpolator;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.sample.SampledVolume;

import fj.F;

final class TransformApplier implements F
{
    TransformApplier(Interpolator horizonMapper)
    {
        this.horizonAccess = horizonMapper;
    }

    public NullableRealFunction applyTransform(SampledVolume source)
    {
        return HorizonFilterChain.interpolateSample(horizonAccess, source);
    }

    @Override
    public Object f(Object s)
    {
        // The cast throws ClassCastException for any argument that is not a SampledVolume.
        return applyTransform((SampledVolume)s);
    }

    final Interpolator horizonAccess;
}
