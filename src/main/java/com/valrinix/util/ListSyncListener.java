/*
 * Keeps a FilteredList in step with its source: a list swap refreshes it, while a single value
 * update or removal adds to or removes from its items directly.
 */
package com.valrinix.util;

import java.util.List;

class ListSyncListener
        extends NullValueListener {
    final FilteredList owner;

    ListSyncListener(FilteredList dimension) {
        this.owner = dimension;
    }


    @Override
    public void updateLists(List list1, List list2) {
        this.owner.refresh();
    }


    @Override
    public void updateValue(Object object) {
        this.owner.items.add(object);
    }


    @Override
    public void removeValue(Object object) {
        this.owner.items.remove(object);
    }
}
