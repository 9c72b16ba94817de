/*
 * Function object that wraps each NullableRealFunction into a LookupSliceProvider built from the
 * chain's options. The provider also receives this mapper, which gives it access to the chain and
 * to the axis spec stored in the propagator field.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.sample.SampledVolume;

import fj.F;

class TransformMapper implements F
{

    TransformMapper(HorizonFilterChain chain, AxisSpec axisspec)
    {
        this.volume = chain;
        propagator = axisspec;
    }

    public SampledVolume wrap(NullableRealFunction function)
    {
        return new LookupSliceProvider(this, volume.options, function);
    }

    @Override
    public Object f(Object obj)
    {
        return wrap((NullableRealFunction)obj);
    }

    final AxisSpec propagator;
    final HorizonFilterChain volume;
}
