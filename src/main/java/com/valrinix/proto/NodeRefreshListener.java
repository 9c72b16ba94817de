/*
 * Relays every change event to its node by passing the node to the node's own setValue, so
 * observers of the node are notified again.
 */
package com.valrinix.proto;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NodeRefreshListener implements ChangeListener {
    final NamedTreeNode node;

    NodeRefreshListener(NamedTreeNode node) {
        this.node = node;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        this.node.setValue(this.node);
    }
}
