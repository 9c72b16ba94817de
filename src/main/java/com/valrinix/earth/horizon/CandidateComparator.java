/*
 * Orders candidates by descending priority, breaking ties by the keys' natural order, so a sorted
 * collection yields the highest priority first.
 */
package com.valrinix.earth.horizon;

import java.util.Comparator;

class CandidateComparator implements Comparator {

    final KernelSearch surface;

    CandidateComparator(KernelSearch surface) {
        this.surface = surface;
    }

    public int compareCandidates(Candidate another, Candidate another2) {
        if (another.priority > another2.priority)
            return -1;
        else if (another2.priority > another.priority)
            return 1;
        else {
            // Equal priorities, or a NaN priority on either side, fall through to key order.
            return another.key.compareTo(another2.key);
        }
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareCandidates((Candidate) obj, (Candidate) obj1);
    }

}
