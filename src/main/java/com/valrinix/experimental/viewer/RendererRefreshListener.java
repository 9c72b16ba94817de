/*
 * Change listener that calls refresh on its VolumeRenderer for every change event, without looking
 * at the event.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RendererRefreshListener implements ChangeListener {
    final VolumeRenderer viewer;

    RendererRefreshListener(VolumeRenderer renderer) {
        this.viewer = renderer;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        viewer.refresh();
    }
}
