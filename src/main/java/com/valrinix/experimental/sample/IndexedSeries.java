package com.valrinix.experimental.sample;

/**
 * Samples whose object at i comes from the subclass's valueAt. Calls go through a LazyArrayCache
 * sized by the axis. create(i) reads via that cache. The static create wraps a SampleView as a
 * MappedSeries on its own axis.
 */
public abstract class IndexedSeries extends AbstractSamples
{
    protected abstract Object valueAt(int i);

    private final LazyArray indexer;

    public IndexedSeries(SampledAxis samples)
    {
        super(samples);
        indexer = new LazyArrayCache(this, samples.size());
    }

    @Override
	public Object create(int i)
    {
        return indexer.get(i);
    }

    public static IndexedSeries create(final SampleView fun)
    {
        return new MappedSeries(fun.getAxis(), fun);
    }

}
