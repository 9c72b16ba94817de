/*
 * Relays each change event to a grid renderer by refreshing the renderer's axes and then firing a
 * change on the renderer's layer.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRelayListener implements ChangeListener
{
    final GridRenderer owner;

    ChangeRelayListener(GridRenderer g)
    {
        owner = g;
    }

    @Override
    public void stateChanged(final ChangeEvent e)
    {
        // This runs before the layer fires, so the layer's listeners are notified only after the
        // axes have been refreshed.
        GridRenderer.refreshAxes(owner);
        GridRenderer.getLayerOf(owner).fireChanged();
    }
}
