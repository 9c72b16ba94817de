package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;

class HorizonMapper implements Mapper2<HorizonLayer, AbstractGLViewer> {
    final SceneViewer mapper;
    final HorizonLayerGroup source;


    HorizonMapper(HorizonLayerGroup source, SceneViewer mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public AbstractGLViewer map(HorizonLayer f) {
        return new HorizonMapLayer(mapper, f);
    }
}
