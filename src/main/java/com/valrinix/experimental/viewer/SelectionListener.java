package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueListener;

import java.util.List;

/**
 * Rebuilds an item panel's item views when the list of items it shows changes.
 */
class SelectionListener implements ValueListener {
    final AbstractItemPanel owner;

    SelectionListener(AbstractItemPanel owner) {
        this.owner = owner;
    }

    @Override
    public void updateLists(List oldList, List newList) {
        owner.refresh();
    }

    @Override
    public void updateValue(Object value) {
    }

    @Override
    public void removeValue(Object value) {
    }
}
