/*
 * On each change, rebuilds the layer's grid first and then forwards the same event to the grid
 * fetched afterwards, so the rebuilt grid receives it.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DualStateListener implements ChangeListener {

    final GLGridLayer owner;

    DualStateListener(final GLGridLayer layer) {
        owner = layer;
    }

    // ChangeListener

    @Override
    public void stateChanged(final ChangeEvent event) {
        GLGridLayer.rebuildGridOf(owner);
        GLGridLayer.getGrid(owner).stateChanged(event);
    }
}
