package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicSource;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Moves the overlay's cursor line to where the view shows the newly selected location (none: -1). */
class SelectionChangeListener5 implements ChangeListener {
    final CursorOverlayPanel owner;

    SelectionChangeListener5(CursorOverlayPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Reads the range's current value when the event arrives; a value that is not a
        // SeismicSource throws ClassCastException.
        owner.setCursorY(CursorOverlayPanel.getViewModel(owner).read((SeismicSource) CursorOverlayPanel.getRange(owner).getValue()));
    }
}
