/*
 * Function object that wraps each sampled volume it receives into a CombinedSliceProvider,
 * together with a fixed source volume captured at construction. The provider is also given this
 * mapper, through which it can reach the chain and the flag.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.SampledVolume;

import fj.F;

class ProcessorMapper implements F
{

    ProcessorMapper(HorizonFilterChain chain, SampledVolume source, boolean flag)
    {
        this.volume = chain;
        sourceProcessor = source;
        this.flag = flag;
    }

    public SampledVolume wrap(SampledVolume input)
    {
        return new CombinedSliceProvider(this, sourceProcessor, input);
    }

    @Override
    public Object f(Object obj)
    {
        return wrap((SampledVolume)obj);
    }

    final SampledVolume sourceProcessor;
    final boolean flag;
    final HorizonFilterChain volume;
}
