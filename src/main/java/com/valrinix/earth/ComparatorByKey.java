/*
 * Orders SeriesHolder objects by the natural ordering of their shape fields, casting the raw
 * Comparator arguments to SeriesHolder.
 */
package com.valrinix.earth;

import java.util.Comparator;

final class ComparatorByKey implements Comparator {
    /**
     * The result is whatever shape.compareTo returns, so the order matches that of the shape type.
     */
    public int compareByKey(SeriesHolder first, SeriesHolder second) {
        int result = first.shape.compareTo(second.shape);
        return result;
    }

    @Override
    public int compare(Object first, Object second) {
        // Any argument that is not a SeriesHolder makes the cast throw ClassCastException.
        return this.compareByKey((SeriesHolder) first, (SeriesHolder) second);
    }
}
