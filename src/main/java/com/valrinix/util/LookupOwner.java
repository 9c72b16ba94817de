package com.valrinix.util;

import java.util.List;

/** Refreshes a {@link CompositeAction} when the list of one of its members changes. */
class LookupOwner extends NullValueListener {
    final CompositeAction owner;

    LookupOwner(CompositeAction owner) {
        this.owner = owner;
    }

    @Override
    public void updateLists(List oldList, List newList) {
        owner.refresh();
    }
}
