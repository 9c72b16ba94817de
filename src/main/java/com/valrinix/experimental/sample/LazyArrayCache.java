/*
 * Fills a LazyArray by reading each index's value from the owning indexed series.
 */
package com.valrinix.experimental.sample;

class LazyArrayCache extends LazyArray {
    final IndexedSeries owner;

    LazyArrayCache(final IndexedSeries owner, final int count) {
        super(count);
        this.owner = owner;
    }

    @Override
    public Object compute(final int index) {
        return owner.valueAt(index);
    }
}
