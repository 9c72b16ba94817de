/*
 * Composes the placement transform of a draggable slice image: the axis spec's own transform, then
 * the given view transform, with a scale by the image size ahead of both.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.SliceView;

import fj.F2;

import java.awt.geom.AffineTransform;

class ViewTransformComposer implements F2<AffineTransform, AxisSpec, AffineTransform> {
    final RenderedImageLayer layer;
    final SliceView sliceView;
    final DraggableImageItem imageItem;

    ViewTransformComposer(DraggableImageItem image, RenderedImageLayer layer, SliceView view) {
        this.imageItem = image;
        this.layer = layer;
        this.sliceView = view;
    }

    @Override
    public AffineTransform f(AffineTransform transform, AxisSpec coords) {
        final AffineTransform base = coords.getTransform();
        // preConcatenate makes the incoming view transform act after the axis spec's own mapping.
        base.preConcatenate(transform);
        // The scale is appended, so input points are divided by the image size first; with a
        // 200-pixel-wide image, x = 100 becomes 0.5 before the spec's mapping is applied.
        base.scale(1.0 / this.sliceView.image.getWidth(), 1.0 / this.sliceView.image.getHeight());

        return base;
    }
}
