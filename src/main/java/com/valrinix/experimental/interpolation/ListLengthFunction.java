package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.List;

/** The length of a list, 0 for null. */
final class ListLengthFunction implements F {
    public Integer length(List list) {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object f(Object obj) {
        // The size is boxed to Integer; a non-List throws ClassCastException.
        return length((List) obj);
    }
}
