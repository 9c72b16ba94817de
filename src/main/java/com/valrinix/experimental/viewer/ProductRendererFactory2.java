/*
 * Mapper that turns each AbstractCurveModel into a ProfileRenderer bound to the scene viewer and
 * viewer model captured at construction.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;

class ProductRendererFactory2 implements Mapper2 {

    final SceneViewer viewContext;
    final BaseViewerModel dataModel;
    final ProductOverlayRenderer parent;

    ProductRendererFactory2(final ProductOverlayRenderer base, final SceneViewer view, final BaseViewerModel model) {
        parent = base;
        viewContext = view;
        dataModel = model;
    }

    public AbstractGLViewer create(final AbstractCurveModel data) {
        // A new renderer is built on every call; nothing is cached, so mapping the same curve
        // twice gives two renderers.
        return new ProfileRenderer(viewContext, data, dataModel);
    }

    // Mapper2

    @Override
    public AbstractGLViewer map(final Object t) {
        return create((AbstractCurveModel) t);
    }
}
