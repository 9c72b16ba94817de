package com.valrinix.experimental.viewer;

import com.valrinix.viz.ViewControl;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

/**
 * Paints a region of a layer into a raster tile; tile caches register with it (addNode) and repaint the rectangles it reports.
 */
public interface RasterPainter extends ViewControl {

    /**
     * Called with each rectangle to repaint; the painter writes into the tile's raster it is
     * given.
     */
    void paintRaster(WritableRaster raster, Rectangle region);
}
