/*
 * Forwards every change event to SelectionPanel.refreshOf for its owning panel, discarding the
 * event itself.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ForwardingChangeListener implements ChangeListener {

    final SelectionPanel owner;

    ForwardingChangeListener(final SelectionPanel panel) {
        owner = panel;
    }

    // ChangeListener

    @Override
    public void stateChanged(final ChangeEvent event) {
        SelectionPanel.refreshOf(owner);
    }
}
