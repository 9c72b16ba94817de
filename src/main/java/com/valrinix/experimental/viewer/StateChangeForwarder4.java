/*
 * Forwards each change event to a horizon layer as a reset, but only when HorizonLayer.canDraw
 * reports that the layer can draw.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder4 implements ChangeListener {
    /**
     * Set once at construction; the one layer this listener resets.
     */
    final HorizonLayer owner;

    StateChangeForwarder4(HorizonLayer horizonLayer) {
        owner = horizonLayer;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Updates are skipped while the layer cannot draw.
        if (HorizonLayer.canDraw(owner)) {
            owner.reset();
        }
    }
}
