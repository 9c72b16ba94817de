/*
 * Orders IndexedPair objects by their values, using the comparator of the MergingIterator that
 * owns this instance.
 */
package com.valrinix.util;

import java.util.Comparator;

class KeyComparator implements Comparator {
    final MergingIterator owner;

    KeyComparator(MergingIterator mergingIterator) {
        owner = mergingIterator;
    }

    public int compareKeys(IndexedPair pair, IndexedPair pair2) {
        // The comparator is fetched from the owner on every call, not stored here.
        return MergingIterator.getComparator(owner).compare(pair.getValue(), pair2.getValue());
    }

    @Override
    public int compare(Object pair, Object pair2) {
        // Any argument that is not an IndexedPair causes a ClassCastException at this cast.
        return compareKeys((IndexedPair)pair, (IndexedPair)pair2);
    }
}
