package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the rows of the panel's table to its layer settings when a sample row changes. */
class DepthChangeListener implements ChangeListener {
    final LayerSelectionPanel owner;

    DepthChangeListener(LayerSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Any change applies all rows again, not only the changed one.
        owner.applySamples();
    }
}
