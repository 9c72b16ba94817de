/*
 * Action whose compute returns a new SceneViewer for the owner seismic viewer model on each call,
 * built through the overridable createScene.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.SceneViewer;
import com.valrinix.util.ActionBase;

class ViewerFactory extends ActionBase {
    final SeismicViewerModel owner;

    ViewerFactory(SeismicViewerModel owner) {
        this.owner = owner;
    }

    protected SceneViewer createScene() {
        return new SceneViewer(owner);
    }

    @Override
    protected Object compute() {
        return createScene();
    }
}
