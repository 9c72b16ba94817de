/*
 * Adapts an iterator over int arrays into one over IntPair values, built from elements 0 and 1 of
 * each array; hasNext and remove go straight to the wrapped iterator.
 */
package com.valrinix.util;

import java.util.Iterator;

class IntPairIterator implements Iterator {
    final Iterator iterator;
    final WrappedIterable owner;

    IntPairIterator(WrappedIterable owner, Iterator iterator) {
        this.owner = owner;
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    public IntPair nextPoint() {
        // Each element must be an int[] with at least two entries, or the cast or the indexing
        // fails.
        int[] coords = (int[]) this.iterator.next();
        return new IntPair(coords[0], coords[1]);
    }

    @Override
    public void remove() {
        this.iterator.remove();
    }

    @Override
    public Object next() {
        return nextPoint();
    }
}
