package com.valrinix.experimental.sample;

/**
 * Selects or reorders another SampleView's objects: create(i) returns source.create(indices[i]). i
 * must lie within indices, and each entry within source.
 */
final class IndexedMapping extends AbstractSamples
{
	final SampleView source;
	final int[] indices;

	IndexedMapping(SampledAxis samples, SampleView source, int[] indices){
		super(samples);
		this.source = source;
		this.indices = indices;
	}

	@Override 
	public Object create(int i){
		return source.create(indices[i]);
	}

}
