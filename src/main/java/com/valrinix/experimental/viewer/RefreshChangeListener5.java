package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Hands the scrolled or resized viewport of a {@link ScrollGridView} on to its view model. */
class RefreshChangeListener5 implements ChangeListener {
    final ScrollGridView owner;

    RefreshChangeListener5(ScrollGridView owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Any change event, whether a scroll or a resize, goes through the static updateModel with
        // this owner.
        ScrollGridView.updateModel(owner);
    }
}
