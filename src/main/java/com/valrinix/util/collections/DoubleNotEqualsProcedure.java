/*
 * A predicate over (key, value) pairs that answers true when the value differs from the value
 * fixed at construction. apply looks only at the value, and a NaN excluded value lets every pair
 * pass because NaN != NaN.
 */
package com.valrinix.util.collections;

import cern.colt.function.IntDoubleProcedure;

class DoubleNotEqualsProcedure
        implements IntDoubleProcedure {

    final double excludedValue;
    final IntFloatMap owner;

    DoubleNotEqualsProcedure(IntFloatMap owner, double value) {
        this.owner = owner;
        this.excludedValue = value;
    }

    @Override
    public boolean apply(int index, double value) {
        return this.excludedValue != value;
    }
}
