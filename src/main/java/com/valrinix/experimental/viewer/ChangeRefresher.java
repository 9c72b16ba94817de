package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Redraws the well profile when the scene's camera moves (its geometry stays). */
class ChangeRefresher implements ChangeListener {
    final ProfileRenderer owner;

    ChangeRefresher(ProfileRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The event is not read. Every camera change leads to a full redraw.
        owner.refresh();
    }
}
