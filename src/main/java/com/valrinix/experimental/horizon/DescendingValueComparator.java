package com.valrinix.experimental.horizon;

import java.util.Comparator;

/** A comparator that can be used to sort SamplePoints by value, having
 * the largest value first. Note that using this and TreeSet to sort a list
 * of points will discard points that have the same value. */
final class DescendingValueComparator implements Comparator {
    public int compareDescending(SamplePoint p1, SamplePoint p2) {
        return p1.y == p2.y ? 0 : p1.y > p2.y ? -1 : 1;
    }

    @Override
    public int compare (Object o1, Object o2) {
        return compareDescending((SamplePoint)o1, (SamplePoint)o2);
    }
}
