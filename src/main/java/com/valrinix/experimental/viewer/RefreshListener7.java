/*
 * Swing change listener that makes its volume export panel refresh on every state change event.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener7 implements ChangeListener {
    final VolumeExportPanel owner;

    RefreshListener7(VolumeExportPanel panel) {
        this.owner = panel;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        this.owner.refresh();
    }
}
