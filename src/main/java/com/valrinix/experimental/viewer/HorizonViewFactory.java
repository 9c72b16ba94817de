/*
 * Mapper that turns each Horizon into a new HorizonView for the owning SceneViewer, building a
 * fresh view on every call. map casts its argument, so any non-Horizon argument throws
 * ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

class HorizonViewFactory implements Mapper2 {
    final HorizonLayerGroup parentFactory;
    final SceneViewer owner;

    HorizonViewFactory(HorizonLayerGroup layerController, SceneViewer sceneViewer) {
        parentFactory = layerController;
        owner = sceneViewer;
    }

    public AbstractGLViewer create(Horizon horizon) {
        return new HorizonView(owner, horizon);
    }

    @Override
    public AbstractGLViewer map(Object horizon) {
        return create((Horizon) horizon);
    }
}
