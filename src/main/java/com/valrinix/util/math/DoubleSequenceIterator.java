/*
 * Iterates a DoubleRange by position, returning valueAtIndex for 0, 1, … up to count − 1; removal
 * is unsupported.
 */
package com.valrinix.util.math;

import org.apache.commons.collections.primitives.DoubleIterator;

class DoubleSequenceIterator implements DoubleIterator {
    int index;
    final DoubleRange sequence;

    DoubleSequenceIterator(DoubleRange sequence) {
        this.sequence = sequence;
        index = 0;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double next() {
        // The post-increment reads the current index, then advances it.
        return sequence.valueAtIndex(index++);
    }

    @Override
    public boolean hasNext() {
        return index < sequence.count;
    }
}
