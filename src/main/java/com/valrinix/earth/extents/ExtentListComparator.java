/*
 * Orders extents by dimension using the comparator taken from the Space given at construction,
 * fetched anew on every comparison; range, step and label play no part.
 */
package com.valrinix.earth.extents;

import com.valrinix.earth.location.core.Space;

import java.util.Comparator;

class ExtentListComparator implements Comparator {

    ExtentListComparator(DefaultExtents spaceimpl, Space cs) {
        owner = spaceimpl;
        comparatorSource = cs;
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareExtents((Extent)o, (Extent)o1);
    }

    public int compareExtents(Extent a, Extent b) {
        return comparatorSource.comparator().compare(a.getDimension(),b.getDimension());
    }

    final DefaultExtents owner; 
    final Space comparatorSource;
}
