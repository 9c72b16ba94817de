package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the rows of the panel's table to its layer settings when a well row changes. */
class SectionChangeListener implements ChangeListener {
    final LayerSelectionPanel owner;

    SectionChangeListener(LayerSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Any change event applies the wells; the event's content is not looked at.
        owner.applyWells();
    }
}
