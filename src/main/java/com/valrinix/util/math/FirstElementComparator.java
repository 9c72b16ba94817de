/*
 * Orders double arrays by element 0 using Double.compareTo, so NaN sorts last and −0.0 before 0.0;
 * compare throws ClassCastException for arguments that are not double[].
 */
package com.valrinix.util.math;

import java.util.Comparator;

/**
 * Comparator for double arrays using the first element only.
 */
final class FirstElementComparator implements Comparator {

    public int compareFirstElements(double[] object1, double[] object2) {
        return (new Double(object1[0])).compareTo(new Double(object2[0]));
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareFirstElements((double[]) object1, (double[]) object2);
    }
}
