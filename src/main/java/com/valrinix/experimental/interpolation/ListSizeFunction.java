package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.Collection;

/** The number of elements of a collection, 0 for null. */
final class ListSizeFunction implements F {
    public Integer size(Collection collection) {
        return collection == null ? 0 : collection.size();
    }

    @Override
    public Object f(Object obj) {
        // Any Collection is counted; other types throw ClassCastException.
        return size((Collection) obj);
    }
}
