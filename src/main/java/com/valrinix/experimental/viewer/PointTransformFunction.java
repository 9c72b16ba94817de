package com.valrinix.experimental.viewer;

import fj.F2;
import fj.data.vector.V2;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/** Where a dragged image's handle (a V2 of model coordinates) lies on the view, through its world-to-screen transform. */
class PointTransformFunction implements F2 {
    final DraggableImageItem item;
    final RenderedImageLayer layer;

    PointTransformFunction(DraggableImageItem item, RenderedImageLayer layer) {
        this.item = item;
        this.layer = layer;
    }

    @Override
    public Object f(Object transform, Object handle) {
        // If either argument is still unknown, the result is null instead of a point.
        if (transform == null || handle == null) return null;
        V2 v = (V2) handle;
        // The handle's parts may be any Number. A new point is created, so the handle is left
        // untouched.
        return ((AffineTransform) transform).transform(new Point2D.Double(((Number) v._1()).doubleValue(), ((Number) v._2()).doubleValue()), null);
    }
}
