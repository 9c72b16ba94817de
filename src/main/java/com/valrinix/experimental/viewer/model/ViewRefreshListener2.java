package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** When a listed view's data changes, the registry's list of views is recomputed and its listeners told. */
class ViewRefreshListener2 implements ChangeListener {
    final ProductListCollector2 owner;

    ViewRefreshListener2(ProductListCollector2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Refreshes the item list of the collector's owner; the event itself is not read.
        owner.owner.itemProperty.refresh();
    }
}
