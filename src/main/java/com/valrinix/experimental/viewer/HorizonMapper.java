/*
 * Maps each element to a new HorizonMapLayer bound to the stored SceneViewer; the element must be
 * a HorizonLayer, or the cast in map fails.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;

class HorizonMapper implements Mapper2 {
    final SceneViewer mapper;
    final HorizonLayerGroup source;


    HorizonMapper(HorizonLayerGroup source, SceneViewer mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public AbstractGLViewer map(Object f) {
        return new HorizonMapLayer(mapper, (HorizonLayer) f);
    }
}
