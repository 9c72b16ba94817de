/*
 * Wraps an Iterable so that each iteration hands a fresh source iterator, together with this
 * wrapper, to a new IntPairIterator.
 */
package com.valrinix.util;

import java.util.Iterator;

final class WrappedIterable implements Iterable {
    final Iterable source;

    WrappedIterable(Iterable source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return new IntPairIterator(this, this.source.iterator());
    }
}
