/*
 * Checks whether the right-hand map holds the same key with an equal value. The float from that
 * map is widened to double and compared with ==, and a missing key answers false.
 */
package com.valrinix.util.collections;

import cern.colt.function.IntDoubleProcedure;

class ValueEqualsProcedure
        implements IntDoubleProcedure {

    final IntFloatMap second;
    final IntFloatMap first;

    ValueEqualsProcedure(IntFloatMap left, IntFloatMap right) {
        this.first = left;
        this.second = right;
    }

    @Override
    public boolean apply(int index, double value) {
        return this.second.containsKey(index)
                ? (this.second.get(index) == value)
                : Boolean.FALSE;
    }
}
