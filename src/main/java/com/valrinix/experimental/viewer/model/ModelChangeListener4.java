package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells the listeners of a line view that its line has changed.
 */
class ModelChangeListener4 implements ChangeListener {
    final AbstractViewerModel2 owner;

    ModelChangeListener4(AbstractViewerModel2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Every event is forwarded unfiltered, but the event object itself is not passed on.
        owner.changes.fire();
    }
}
