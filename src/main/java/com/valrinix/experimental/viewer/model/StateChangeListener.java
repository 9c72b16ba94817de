package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Places the image anew when one of its corner points is moved.
 */
class StateChangeListener implements ChangeListener {
    final SliceImageView owner;

    StateChangeListener(SliceImageView owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.recalculateTransform();
    }
}
