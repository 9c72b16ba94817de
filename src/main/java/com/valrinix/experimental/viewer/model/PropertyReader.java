package com.valrinix.experimental.viewer.model;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items of a layer: the item each of its holders (DataHolder2) holds.
 */
class PropertyReader implements F {
    final ViewerModel4 owner;

    PropertyReader(ViewerModel4 owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object holders) {
        // A null layer gives an empty list, not null, so callers can iterate it without a check.
        if (holders == null) {
            return Collections.emptyList();
        }
        // A new list on each call, in holder order; every element must be a DataHolder2 or the
        // cast fails.
        List items = new ArrayList();
        for (Object holder : (List) holders) {
            items.add(((DataHolder2) holder).dataField.getValue());
        }
        return items;
    }
}
