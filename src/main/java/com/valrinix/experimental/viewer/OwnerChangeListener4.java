/*
 * Forwards every change event to ProcessEditorPanel.invokeRefreshPanel for the panel given at
 * construction, so that panel refreshes whenever a watched value changes.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerChangeListener4 implements ChangeListener {
    OwnerChangeListener4(ProcessEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ProcessEditorPanel.invokeRefreshPanel(this.owner);
    }

    final ProcessEditorPanel owner;
}
