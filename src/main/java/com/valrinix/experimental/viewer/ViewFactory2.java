package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;

/** The 3-D marker (ConeMarkerOverlay) of each of the session's pick positions. */
class ViewFactory2 implements Mapper2 {
    final SeismicViewerPresenter owner;

    ViewFactory2(SeismicViewerPresenter owner) {
        this.owner = owner;
    }

    @Override
    public AbstractGLViewer map(Object position) {
        return new ConeMarkerOverlay(SeismicViewerPresenter.getOwner(owner), (SeismicPositionModel) position);
    }
}
