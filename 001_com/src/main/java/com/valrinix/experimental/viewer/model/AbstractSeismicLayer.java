package com.valrinix.experimental.viewer.model;

/** A view of one layer of the seismic in a viewer context (SliceModel: one slice of a grid family). */
public abstract class AbstractSeismicLayer extends BaseViewer {
    protected AbstractSeismicLayer(final ViewerContext config) {
        super(config.model);
    }
}
