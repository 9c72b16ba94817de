/*
 * Picks a wrapped value from a list of sample models using the fixed index, and falls back to the
 * track settings' source model when the list length does not match the items list.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

import java.util.List;

class ListValueSelector implements F {
    final List items;
    final int index;
    final TrackSettings context;
    final TableRowBuilder owner;

    ListValueSelector(TableRowBuilder owner, List items, int index, TrackSettings context) {
        this.owner = owner;
        this.items = items;
        this.index = index;
        this.context = context;
    }

    public ValueWrapper selectValue(List values) {
        // Equal sizes count as aligned lists. With 3 items, 3 values and index 1, this returns the
        // second model's combined value, while 2 values falls back. The element at index must be a
        // SampleModel.
        return (values.size() == items.size()) ? ((SampleModel)values.get(index)).combined : context.sourceModel;
    }

    @Override
    public Object f(Object obj) {
        return selectValue((List)obj);
    }
}
