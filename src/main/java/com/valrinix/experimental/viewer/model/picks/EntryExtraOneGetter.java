/*
 * Function that maps a ModelEntry to its extraOne wrapper; f casts its argument, so other input
 * throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class EntryExtraOneGetter implements F {
    final AbstractProductModel owner;

    EntryExtraOneGetter(AbstractProductModel owner0){
        owner = owner0;
    }

    public ValueWrapper getExtraOne(ModelEntry entry) {
        return entry.extraOne;
    }

    @Override
    public Object f(Object entry) {
        return getExtraOne((ModelEntry) entry);
    }
}
