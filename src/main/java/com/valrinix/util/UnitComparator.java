package com.valrinix.util;

import java.util.Comparator;

/** Orders units by their symbol text. */
final class UnitComparator implements Comparator {
    public int compare(Object a, Object b) {
        // String.valueOf turns null into "null", so a null unit sorts as that text.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
