/*
 * Function that maps a ModelEntry to its extraTwo wrapper; f casts its argument, so other input
 * throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class EntryExtraTwoGetter implements F {

    final AbstractProductModel owner;

    EntryExtraTwoGetter(AbstractProductModel owner0){
        owner = owner0;
    }

    public ValueWrapper getExtraTwo(ModelEntry entry) {
        return entry.extraTwo;
    }

    @Override
    public Object f(Object entry) {
        return getExtraTwo((ModelEntry) entry);
    }
}
