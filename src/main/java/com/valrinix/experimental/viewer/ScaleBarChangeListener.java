/*
 * Registered by ScaleBarLayer on its unit source and on the primary axis scale and range, so any
 * of those changes drops the cached bar image and requests an update.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Relays change events to the owner's onModelChanged handler.
 */
class ScaleBarChangeListener implements ChangeListener {

    final ScaleBarLayer owner;

    ScaleBarChangeListener(final ScaleBarLayer layer) {
        owner = layer;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ScaleBarLayer.onModelChanged(owner);
    }
}
