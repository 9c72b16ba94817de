/*
 * On each change event, removes from the owner's cache every entry whose key is no longer among
 * the product model's current items.
 */
package com.valrinix.experimental.viewer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UnmatchedKeyRemover implements ChangeListener {

    final ProductViewSettings owner;

    UnmatchedKeyRemover(final ProductViewSettings panel) {
        owner = panel;
    }

    // ChangeListener

    @Override
    public synchronized void stateChanged(final ChangeEvent event) {
        // Keys are gathered first and removed afterwards, since removing from the map while
        // iterating its entry set would throw ConcurrentModificationException.
        final List keys = new ArrayList();
        for (final Map.Entry entry : (Set<Map.Entry>) ProductViewSettings.cacheOf(owner).entrySet()) {
            if (!owner.productModel.getModels().getItems().contains(entry.getKey())) {
                keys.add(entry.getKey());
            }
        }
        ProductViewSettings.cacheOf(owner).keySet().removeAll(keys);
    }
}
