package com.valrinix.experimental.viewer.model;

/** A view that shows labels of the seismic; volume renderers draw nothing into it. */
public abstract class SeismicLabelModel extends BaseViewer {
    protected SeismicLabelModel(final SeismicViewerModel context) {
        // Adds nothing to BaseViewer; subclasses supply the labels.
        super(context);
    }
}
