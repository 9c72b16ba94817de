/*
 * Adapts the Mapper2 interface to build one GL viewer for each viewer model. The renderer is tied
 * to the presenter's owner and the controller's projection listener.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;

class ModelViewFactory implements Mapper2 {
    final SeismicViewerPresenter owner;

    ModelViewFactory(SeismicViewerPresenter volumeController) {
        owner = volumeController;
    }

    public AbstractGLViewer create(BaseViewerModel model) {
        // Every viewer created here shares the same projectionListener instance from the
        // controller.
        return new ProductOverlayRenderer(SeismicViewerPresenter.getOwner(owner),
                model,
                SeismicViewerPresenter.getController(owner).projectionListener);
    }

    @Override
    public AbstractGLViewer map(Object obj) {
        // Throws ClassCastException if the mapped object is not a BaseViewerModel.
        return create((BaseViewerModel) obj);
    }
}
