/*
 * Orders DescriptorRecord objects by className, ignoring case; compare casts both arguments, so
 * any other type throws ClassCastException.
 */
package com.valrinix.util;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {

    public int compareNames (DescriptorRecord o1, DescriptorRecord o2) {
        return o1.className.compareToIgnoreCase (o2.className);
    }

    @Override public int compare (Object o1, Object o2) {
        return compareNames((DescriptorRecord)o1,(DescriptorRecord)o2);
    }
}
