/*
 * Copies the owner's selection property onto the owner's toggle button on each change; the value
 * is cast to Boolean and unboxed, so null fails.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleSyncListener implements ChangeListener {
    final ToggleSelectionListener owner;

    ToggleSyncListener(ToggleSelectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        this.owner.toggle.setSelected((Boolean) this.owner.selectionHolder.getValue());
    }
}
