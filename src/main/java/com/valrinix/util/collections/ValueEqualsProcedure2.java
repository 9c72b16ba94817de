package com.valrinix.util.collections;

import cern.colt.function.IntDoubleProcedure;

/**
 * Checks that a key is contained in the map and mapped to the given value.
 */
class ValueEqualsProcedure2 implements IntDoubleProcedure {


    final IntFloatMap map;

    ValueEqualsProcedure2(IntFloatMap map) {
        this.map = map;
    }

    public boolean apply(int key, double value) {
        return map.containsKey(key) && map.get(key) == value;
    }
}
