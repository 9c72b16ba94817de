/*
 * On each change, marks the owning renderer as pending and then refreshes it; the pending flag is
 * set before refresh is called, and the event itself is ignored.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshChangeListener implements ChangeListener {
    final SurfaceGLRenderer owner;

    RefreshChangeListener(SurfaceGLRenderer surfaceModel3DPlotter) {
        this.owner = surfaceModel3DPlotter;
    }


    @Override
    public void stateChanged(ChangeEvent event) {
        SurfaceGLRenderer.setPending(owner, true);
        SurfaceGLRenderer.refresh(owner);
    }
}
