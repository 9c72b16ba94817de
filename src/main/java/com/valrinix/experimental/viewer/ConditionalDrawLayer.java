/*
 * Paints a tiled raster only while the snapToGrid setting, read from the factory's data product at
 * each paint, is true, so toggling that setting changes what the next repaint shows.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerSettings;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class ConditionalDrawLayer extends TiledRasterView {
    /**
     * Kept only to look up the settings at paint time; it takes no part in drawing the raster
     * itself.
     */
    final HorizonLayerFactory2 factory;

    ConditionalDrawLayer(final HorizonLayerFactory2 factory, final RasterPainter rasterPainter, final ViewModelBase modelUpdateNotifier) {
        super(rasterPainter, modelUpdateNotifier);
        this.factory = factory;
    }

    @Override
    public void paint(final Graphics2D graphics2D, final Rectangle rectangle) {
        // The raster is painted only while snapToGrid is true; a null value would throw on
        // unboxing.
        if ((Boolean)((ViewerSettings)HorizonLayerFactory2.getDataProduct(this.factory)).snapToGrid.getValue()) {
            super.paint(graphics2D, rectangle);
        }
    }
}
