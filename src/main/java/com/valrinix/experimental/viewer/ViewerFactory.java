/*
 * A function object that builds a new ViewerContext for the given volume in the owning scene
 * viewer on every call.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeModel;

import fj.F;

/** The scene's context of each volume (SceneViewer.viewerMap). */
class ViewerFactory implements F {
    final SceneViewer owner;

    ViewerFactory(SceneViewer owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object volume) {
        return new ViewerContext(owner, (VolumeModel) volume);
    }
}
