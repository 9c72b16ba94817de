package com.valrinix.experimental.viewer;

import fj.F2;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Applies an affine transform to a shape.
 */
class TransformShapeFunction implements F2 {
    final RenderedImageLayer transform;
    final DraggableImageItem owner;

    /** Creates the function for the given owner and layer. */
    TransformShapeFunction(DraggableImageItem owner, RenderedImageLayer transform) {
        this.owner = owner;
        this.transform = transform;
    }

    public Shape transformShape(AffineTransform at, Shape s) {
        // Returns a new transformed shape.
        return at.createTransformedShape(s);
    }

    @Override
    public Object f(Object at, Object s) {
        return transformShape((AffineTransform) at, (Shape) s);
    }
}
