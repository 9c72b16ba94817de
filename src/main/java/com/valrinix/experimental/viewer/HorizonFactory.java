package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;

/** Makes the 3-D view of a horizon's propagation (SeismicHorizonView) for each horizon of the scene's layer group. */
class HorizonFactory implements Mapper2 {
    final HorizonLayerGroup owner;
    final SceneViewer viewer;

    HorizonFactory(HorizonLayerGroup owner, SceneViewer viewer) {
        this.owner = owner;
        this.viewer = viewer;
    }

    @Override
    public AbstractGLViewer map(Object horizon) {
        return new SeismicHorizonView(viewer, (AbstractHorizonModel) horizon);
    }
}
