/*
 * Applies an affine transform to an x, y pair passed as Double objects and returns the resulting
 * Point2D.
 */
package com.valrinix.experimental.viewer.model;

import fj.F3;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Where the image's transform places an image point.
 */
class TransformPointFunction implements F3 {
    final SliceImageView owner;

    TransformPointFunction(SliceImageView owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object transform, Object x, Object y) {
        // With a null destination, transform builds a new point: a translation by (5, 0) maps (1,
        // 2) to (6, 2).
        return ((AffineTransform) transform).transform(new Point2D.Double((Double) x, (Double) y), null);
    }
}
