/*
 * Passes every changed bounds rectangle straight to the tiled raster view's zoomTo.
 */
package com.valrinix.experimental.viewer;

import java.awt.Rectangle;

class RectangleForwarder implements BoundsListener {
    final TiledRasterView target;

    RectangleForwarder(TiledRasterView view) {
        target = view;
    }

    @Override
    public void onBoundsChanged(Rectangle bounds) {
        target.zoomTo(bounds);
    }
}
