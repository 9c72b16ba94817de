package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.NullableRealFunction;

/**
 * Object at i is mapper.value applied to the axis's float value at i. It is computed anew on each
 * create call.
 */
final class MappedIndexSeries extends AbstractSamples
{
    final NullableRealFunction mapper;

    MappedIndexSeries(SampledAxis curves, NullableRealFunction mapper)
    {
        super(curves);

        this.mapper = mapper;
    }

    @Override 
	public Object create(int i){
		return mapper.value(samples.getFloat(i));
	}
}
