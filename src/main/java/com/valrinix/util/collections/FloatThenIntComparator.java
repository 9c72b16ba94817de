/*
 * Orders two positions ascending by their float key and, on equal keys, ascending by their int
 * tie-breaker, reading both from arrays indexed by position.
 */
package com.valrinix.util.collections;

import cern.colt.function.IntComparator;

class FloatThenIntComparator
        implements IntComparator {
    final float[] keys;
    final int[] tieBreakers;
    final IntFloatMap owner;

    FloatThenIntComparator(IntFloatMap owner, float[] keys, int[] tieBreakers) {
        this.owner = owner;
        this.keys = keys;
        this.tieBreakers = tieBreakers;
    }

    public int compare(int i1, int i2) {
        // NaN keys fail both comparisons and fall through to the tie-breaker. For example, equal
        // keys 2.0 with tie-breakers 5 and 3 return 1.
        return (this.keys[i1] < this.keys[i2]) ? -1 : ((this.keys[i1] > this.keys[i2]) ? 1 : ((this.tieBreakers[i1] < this.tieBreakers[i2]) ? -1 : ((this.tieBreakers[i1] == this.tieBreakers[i2]) ? 0 : 1)));
    }
}
