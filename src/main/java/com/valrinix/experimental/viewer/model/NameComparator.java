/*
 * Orders viewer items by the string value of their name property using String.compareTo, which is
 * case-sensitive.
 */
package com.valrinix.experimental.viewer.model;

import java.util.Comparator;

final class NameComparator implements Comparator {

    public int compareNames(ViewerItem o1, ViewerItem o2) {
        String name1 = (String) o1.nameProperty().getValue();
        String name2 = (String) o2.nameProperty().getValue();
        return name1.compareTo(name2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((ViewerItem) o1, (ViewerItem) o2);
    }
}
