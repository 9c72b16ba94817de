/*
 * Reacts to any list update by ignoring the added and removed items and telling the owner's zoom
 * value that it has changed.
 */
package com.valrinix.experimental.viewer.model;

import java.util.List;

class DataChangeHandler extends com.valrinix.util.NullValueListener {

    final ViewerSettings owner;

    DataChangeHandler(ViewerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void updateLists(List addedItems, List removedItems) {
        ViewerSettings.getZoomOf(owner).notifyChanged();
    }
}
