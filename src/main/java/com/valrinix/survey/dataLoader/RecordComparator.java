/*
 * Orders SegyHeaderField2 records by byte position, breaking ties by display name, through the raw
 * Comparator interface.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.SegyHeaderField2;

import java.util.Comparator;

public class RecordComparator implements Comparator {

    public static int compareInts(int i, int j) {
        // Comparing instead of returning i - j avoids overflow, e.g. Integer.MIN_VALUE against 1
        // still gives -1.
        if (i < j) {
            return -1;
        } else if (i > j) {
            return +1;
        }

        return 0;
    }

    public int compareRecords(SegyHeaderField2 a, SegyHeaderField2 b) {
        int comparison = compareInts(a.getBytePos(), b.getBytePos());

        if (comparison != 0) {
            return comparison;
        }

        // Equal byte positions fall back to case-sensitive String order of the display names.
        return a.getDisplayName().compareTo(b.getDisplayName());
    }

    @Override
    public int compare(Object a, Object b) {
        // Arguments that are not SegyHeaderField2 make these casts throw ClassCastException.
        return compareRecords((SegyHeaderField2) a, (SegyHeaderField2) b);
    }
}
