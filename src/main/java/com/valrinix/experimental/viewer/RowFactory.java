/*
 * Binder that builds one WellCurveRenderer for each AbstractCurveModel it is handed. Each renderer
 * pairs the row with the BaseViewerModel fixed at construction and the model read from the parent
 * WeakRendererCache at the moment of that call. bind is the untyped entry point that casts its
 * argument and delegates to createRow.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.util.ListenerBinder;

class RowFactory extends ListenerBinder {
    final BaseViewerModel model;
    final WeakRendererCache parent;

    RowFactory(final WeakRendererCache parent, final BaseViewerModel model) {
        this.parent = parent;
        this.model = model;
    }

    public WellCurveRenderer createRow(final AbstractCurveModel row) {
        return new WellCurveRenderer(this.model, row, WeakRendererCache.getModel(this.parent));
    }

    @Override
    public Object bind(final Object a) {
        return this.createRow((AbstractCurveModel) a);
    }
}
