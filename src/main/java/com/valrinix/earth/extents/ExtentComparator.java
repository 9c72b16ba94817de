/*
 * Orders extents only by their dimensions through Dimension2.comparator, so extents sharing a
 * dimension compare equal whatever their range or step.
 */
package com.valrinix.earth.extents;

import com.valrinix.earth.location.core.Dimension2;

import java.util.Comparator;

final class ExtentComparator implements Comparator {

    @Override
    public int compare(Object o, Object o1) {
        return compareExtents((Extent)o, (Extent)o1);
    }

    public int compareExtents(Extent a, Extent b) {
        return Dimension2.comparator.compare(a.getDimension(), b.getDimension());
    }

    ExtentComparator() {
    }
}
