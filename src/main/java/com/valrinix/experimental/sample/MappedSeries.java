package com.valrinix.experimental.sample;

/**
 * IndexedSeries fed by source.create(i), so the inherited cache keeps what source yields.
 */
final class MappedSeries extends IndexedSeries
{
    final SampleView source;

    MappedSeries(SampledAxis axis, SampleView source)
    {
        super(axis);

        this.source = source;
    }

    @Override
	protected Object valueAt(int i){
		return source.create(i);
	}
}
