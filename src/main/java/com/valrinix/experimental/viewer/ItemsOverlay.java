package com.valrinix.experimental.viewer;

import java.util.List;

/** An overlay of items the user drags (ListBackedDelegate is its mouse tool): the items, and whether they may be edited now. */
abstract class ItemsOverlay {
    protected abstract List getItems();

    protected abstract boolean isEditable();

    /**
     * Package-level forwarders; each call reaches the subclass override of the abstract method.
     */
    static List accessGetItems(ItemsOverlay overlay) {
        return overlay.getItems();
    }

    static boolean accessIsEditable(ItemsOverlay overlay) {
        return overlay.isEditable();
    }
}
