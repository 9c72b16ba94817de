/*
 * Picks the item at a fixed index from a list of ValueWrappers and wraps it with Thunk.of.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.WellViewModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

import java.util.List;

class IndexedItemSelector implements F {
    final int index;
    final WellViewModel owner;

    IndexedItemSelector(WellViewModel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public ValueWrapper selectItem(List items) {
        // A null list or an index at or past the end yields null rather than an exception; a
        // negative index still reaches get and throws.
        if (items != null && this.index < items.size()) {
            return Thunk.of((ValueWrapper) items.get(this.index));
        }
        return null;
    }

    @Override
    public Object f(Object items) {
        return this.selectItem((List) items);
    }
}
