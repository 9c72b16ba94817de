/*
 * For each key visited, appends the owner's value for that key to the collecting list, and always
 * returns true so that iteration continues.
 */
package com.valrinix.util.collections;

import cern.colt.function.IntProcedure;
import cern.colt.list.FloatArrayList;

class FloatValueCollector
        implements IntProcedure {

    final FloatArrayList collected;
    final IntFloatMap owner;

    FloatValueCollector(IntFloatMap owner, FloatArrayList collectingList) {
        this.owner = owner;
        this.collected = collectingList;
    }

    @Override
    public boolean apply(int i) {
        this.collected.add(this.owner.get(i));
        return true;
    }
}
