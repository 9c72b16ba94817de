/*
 * Forwards every ChangeEvent, ignoring its contents, to ProgressPanel.refreshState for the panel
 * given at construction.
 */
package com.valrinix.util.swing;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
    final ProgressPanel owner;

    /**
     * Creates a new ChangeHandler object.
     */
    ChangeHandler(final ProgressPanel table) {
        this.owner = table;
    }

    public void stateChanged(ChangeEvent event) {
        ProgressPanel.refreshState(owner);
    }
}
