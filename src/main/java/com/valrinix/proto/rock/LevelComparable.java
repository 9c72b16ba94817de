/*
 * Wraps a Status level together with a boolean flag and orders instances only by
 * Status.compareLevel; the flag plays no part in the ordering.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.Status;

/**
 * Orders items by their Status level.
 */
final class LevelComparable implements Comparable {
    final Status level;
    final boolean flagged;
    public LevelComparable(Status level, boolean flagged) {
        this.level=level;
        this.flagged=flagged;
    }
    public int compareLevels(LevelComparable lc2) {
            return level.compareLevel(lc2.level);
    }
    /**
     * Throws ClassCastException when o2 is not a LevelComparable.
     */
    public int compareTo(Object o2) {
        return compareLevels((LevelComparable)o2);
    }
}
