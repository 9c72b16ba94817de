/*
 * Function that maps a ModelEntry to its model wrapper; f casts its argument, so other input
 * throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class EntryModelGetter implements F {
    final AbstractProductModel owner;

    EntryModelGetter(AbstractProductModel owner0){
        owner = owner0;
    }

    public ValueWrapper getModel(ModelEntry entry) {
        return entry.model;
    }

    @Override
    public Object f(Object entry) {
        return getModel((ModelEntry) entry);
    }
}
