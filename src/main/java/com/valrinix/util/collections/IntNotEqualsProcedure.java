/*
 * A predicate that is true for every int except the one fixed at construction, so a visit can skip
 * exactly that value.
 */
package com.valrinix.util.collections;

import cern.colt.function.IntProcedure;

class IntNotEqualsProcedure
        implements IntProcedure {

    final int excludedValue;
    final IntFloatMap owner;

    IntNotEqualsProcedure(IntFloatMap owner, int value) {
        this.owner = owner;
        this.excludedValue = value;
    }

    @Override
    public boolean apply(int inputIndex) {
        return this.excludedValue != inputIndex;
    }
}
