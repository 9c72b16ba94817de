package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.Arrays;
import java.util.List;

/** The elements of an array as a list. */
final class ListElementsFunction implements F {
    public List elements(Object[] array) {
        // A fixed-size list view over the array; writes through it reach the array.
        return Arrays.asList(array);
    }

    @Override
    public Object f(Object obj) {
        return elements((Object[]) obj);
    }
}
