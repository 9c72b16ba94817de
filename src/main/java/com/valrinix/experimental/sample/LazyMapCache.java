/*
 * Fills a LazyMap2 by reading each index's value from the owning indexed samples.
 */
package com.valrinix.experimental.sample;

class LazyMapCache extends LazyMap2 {
    final AbstractIndexedSamples owner;

    LazyMapCache(final  AbstractIndexedSamples owner, final int resolution) {
        super(resolution);
        this.owner = owner;
    }

    @Override
    public Object compute(final int index) {
        return owner.valueAt(index);
    }
}
