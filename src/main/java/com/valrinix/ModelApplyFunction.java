package com.valrinix;

import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F2;

/** Combines each sample with the sampler that the supplied WellLogModel creates for a well. */

class ModelApplyFunction implements F2
{
    final WellLogModel mapper;

ModelApplyFunction(WellLogModel mapper)
{
this.mapper = mapper;
}

    public SampleProvider apply(SampleProvider sample, WellTraceHolder well)
    {
        return sample.withMapper(mapper.createSampler(well));
    }

    @Override
    public Object f(Object aObj, Object aObj1)
    {
        return apply((SampleProvider) aObj, (WellTraceHolder) aObj1);
    }
}
