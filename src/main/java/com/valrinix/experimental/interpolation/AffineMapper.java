/*
 * Adapts a java.awt.geom.AffineTransform into a functional F, so that points can be mapped through
 * it.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

final class AffineMapper implements F {
    final AffineTransform transform;

    AffineMapper(AffineTransform input) {
        transform = input;
    }

    public Point2D transform(Point2D input) {
        // Passing null as the destination makes AffineTransform allocate and return a new point,
        // and the input point is left unchanged.
        return transform.transform(input, null);
    }

    @Override
    public Object f(Object input) {
        // An argument that is not a Point2D fails the cast with ClassCastException.
        return transform((Point2D) input);
    }
}
