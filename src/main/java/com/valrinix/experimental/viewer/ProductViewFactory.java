package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.PolylineData;
import com.valrinix.util.ObservableValue;

/** Outlines, while sections are shown, the slices placed on a view along each of the session's lines. */
class ProductViewFactory implements Mapper2 {
    final SeismicViewerPresenter owner;

    ProductViewFactory(SeismicViewerPresenter owner) {
        this.owner = owner;
    }

    @Override
    public AbstractGLViewer map(Object line) {
        SceneViewer viewer = SeismicViewerPresenter.getOwner(owner);
        // Each line gets its own unnamed value holder over the session volume. The outline shows
        // only while showSection allows it.
        return new GlPolylineRenderer(viewer, new PolylineData(SeismicViewerPresenter.getVolume(owner), new ObservableValue(null, line)), viewer.showSection);
    }
}
