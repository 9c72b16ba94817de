package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Fits the viewport of a {@link ScrollGridView} again when the lengths or counts of its axes change. */
class RepaintOnChangeListener2 implements ChangeListener {
    final ScrollGridView owner;

    RepaintOnChangeListener2(ScrollGridView owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Any change event refits the viewport; it makes no distinction between length changes and
        // count changes.
        owner.updateViewport();
    }
}
