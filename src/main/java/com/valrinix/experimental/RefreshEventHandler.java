/*
 * Reacts to every event, whatever its type or source, by rebuilding the shapes of the owning
 * CrossplotPanel.
 */
package com.valrinix.experimental;

import java.util.EventObject;

import com.valrinix.util.AbstractEventListener;

class RefreshEventHandler extends AbstractEventListener {
    final CrossplotPanel owner;

    RefreshEventHandler(CrossplotPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleEvent(EventObject event) {
        CrossplotPanel.invokeRebuildShapes(owner);
    }
}
