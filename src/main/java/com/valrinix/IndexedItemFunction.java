/*
 * Picks one ValueWrapper out of a list by the index held in a PairedCurveTask, giving null when
 * the list is null or too short, e.g. index 3 of a three-item list.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

import java.util.List;

class IndexedItemFunction implements F<List, ValueWrapper> {
    final PairedCurveTask index;

    IndexedItemFunction(PairedCurveTask index) {
        this.index = index;
    }

    @Override
    public ValueWrapper f(List list) {
        return list == null || index.index >= list.size() ? null : (ValueWrapper) list.get(index.index);
    }
}
