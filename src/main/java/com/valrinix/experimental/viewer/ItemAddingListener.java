/*
 * On each change event, reads the renderer source's current MouseGesture, appends it to the
 * renderer's pending items and fires the renderer's change source, synchronized on this listener
 * object.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ItemAddingListener implements ChangeListener {
    final QueuedGlRenderer renderer;


    ItemAddingListener(QueuedGlRenderer renderer) {

        this.renderer = renderer;
    }

    @Override
    public synchronized void stateChanged(ChangeEvent event) {
        MouseGesture state = (MouseGesture) renderer.source.getValue();
        renderer.pendingItems.add(state);
        renderer.changeSource.fireStateChanged();
    }
}
