package com.valrinix.experimental.sample;

/**
 * Samples along an axis that are made on first request and then kept, one per index.
 */
public abstract class AbstractIndexedSamples extends SampleView {

    private final LazyMapCache cache;

    protected AbstractIndexedSamples(SampledAxis axis) {
        super(axis);
        // The cache is sized to the axis length at construction.
        this.cache = new LazyMapCache(this, axis.size());
    }

    /** Makes the sample at an index; called once per index. */
    protected abstract Object valueAt(int index);

    @Override
    public Object get(int index) {
        // The first get of an index calls valueAt; later gets of it return the kept sample.
        return cache.get(index);
    }

    /** The samples of a view, each read from it once and then kept. */
    public static AbstractIndexedSamples of(final SampleView view) {
        // A view that already caches is returned as is, so wrapping twice adds no second cache.
        if (view instanceof AbstractIndexedSamples) {
            return (AbstractIndexedSamples) view;
        }
        return new AbstractIndexedSamples(view.getAxis()) {
            @Override
            protected Object valueAt(int index) {
                // Each index is read from the wrapped view once; later reads come from the cache.
                return view.get(index);
            }
        };
    }
}
