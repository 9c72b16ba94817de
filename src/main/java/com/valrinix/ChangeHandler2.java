/*
 * Forwards every change event to its CorrelationPanel, which rebuilds its items; the event's
 * content is ignored.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler2 implements ChangeListener {
    final CorrelationPanel owner;

    ChangeHandler2(CorrelationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.rebuildItems();
    }
}
