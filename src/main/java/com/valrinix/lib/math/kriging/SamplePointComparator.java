/*
 * Orders double arrays lexicographically so sample tuples can be sorted in a TreeSet or checked
 * for equality.
 */
package com.valrinix.lib.math.kriging;

import java.util.Comparator;

/**
 * Compare coordinate arrays element by element.
 */
public class SamplePointComparator implements Comparator {

    public SamplePointComparator(SamplePoints pp) {
        this.pp = pp;
    }
    final SamplePoints pp;


    /**
     * Lexicographic comparison; null first, then shorter arrays first.
     */
    public int compareCoords(double a[], double b[]) {
        // Null sorts before any array, and two nulls compare equal.
        if( a==null && b== null ) return 0;
        if( a==null ) return -1;
        if( b==null ) return 1;
        // Length is compared before contents, so arrays of lengths 3 and 4 give 3 - 4 = -1
        // whatever they hold.
        if( a.length != b.length ) return a.length - b.length;
        for(int i=0; i<a.length; i++) {
            // A NaN at position i fails both tests, so that position counts as equal and the next
            // one decides.
            if( a[i]<b[i] ) return -1;
            if( a[i]>b[i] ) return 1;
            if( SamplePoints.singleStep ) break;
        }
        return 0;
    }
    public boolean equalCoords(double a[], double b[]) {
        return compareCoords(a, b) == 0;
    }

    public int compare(Object oa, Object ob) {
        // Both arguments are cast to double[]; any other type throws ClassCastException.
        double a[] = (double[])oa, b[] = (double[]) ob;
        return compareCoords(a, b);
    }
}
