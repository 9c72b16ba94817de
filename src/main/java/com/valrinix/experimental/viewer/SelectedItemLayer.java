/*
 * A tiled raster view that paints only while its layer is the item selected in the data model's
 * survey setting, and then blends at the layer cache's opacity. The constructor adds the inherited
 * change listener to the layer cache's change notifier so cache changes reach this view.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerSettings;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class SelectedItemLayer extends TiledRasterView {
    final AbstractViewModel3 layer;
    final DeliveryLayerFactory owner;

    SelectedItemLayer(DeliveryLayerFactory owner, RasterPainter painter, ViewModelBase model, AbstractViewModel3 layer) {
        super(painter, model);
        this.owner = owner;
        this.layer = layer;
        layer.getLayerCache().changeNotifier.addListener(this.changeListener);
    }

    @Override
    public void paint(Graphics2D g, Rectangle damaged) {
        Object item = ((ViewerSettings) DeliveryLayerFactory.getDataModel(owner)).surveySetting.getValue();
        // An identity comparison: the selection must be this exact layer object, otherwise nothing
        // is painted.
        if (item == layer) {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, layer.getLayerCache().getOpacity()));
            super.paint(g, damaged);
        }
    }
}
