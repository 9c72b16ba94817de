/*
 * Filter over Comparable keys that uses a SeriesStyleMap's hidden keys: matches returns true only
 * for keys that are not among them.
 */
package com.valrinix.util;

import com.valrinix.util.filter.AbstractFilter;

class NotInSetFilter extends AbstractFilter {
    final SeriesStyleMap set;

    NotInSetFilter(SeriesStyleMap set) {
        this.set = set;
    }

    public boolean rejects(Comparable x) {
        return !SeriesStyleMap.getHiddenKeys(set).contains(x);
    }

    @Override
    public boolean matches(Object o) {
        // The cast throws ClassCastException for an argument that is not Comparable.
        return rejects((Comparable) o);
    }
}
