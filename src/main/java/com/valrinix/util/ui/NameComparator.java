package com.valrinix.util.ui;

import java.util.Comparator;

// comparator for IconType objects
// Compare on the name of the icon
final class NameComparator implements Comparator {

    public int compareNames(IconType x, IconType y) {
        return x.name().compareTo(y.name());
    }

    @Override
    public int compare(Object x, Object y) {
        return compareNames((IconType) x, (IconType) y);
    }
}
