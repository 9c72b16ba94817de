package com.valrinix.earth;

import java.util.Iterator;

/**
 * Iterable over the values of a sampler for a given selection.
 */
class ItemIterable implements Iterable {

    final TracePairSampler source;
    final SeismicSelection range;

    ItemIterable(TracePairSampler source, SeismicSelection query) {
        this.source = source;
        this.range = query;
    }

    @Override
    public Iterator iterator() {
        return new ValuePairIterator(this);
    }
}
