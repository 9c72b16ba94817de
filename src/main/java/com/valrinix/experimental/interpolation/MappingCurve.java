package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

/**
 * A mapping read as a curve: a point goes to the first coordinate the mapping gives it, and a first
 * coordinate back to the point the mapping sends to it with second coordinate 0.
 */
class MappingCurve extends AbstractTransform {
    final Mapping mapping;

    MappingCurve(Mapping mapping) {
        // The curve runs from the mapping's source to its target's domain.
        super(mapping.getSource(), mapping.getTarget().getDomain());
        this.mapping = mapping;
    }

    @Override
    public double transformPoint(double x, double y) {
        return mapping.transformPoint(x, y).getX();
    }

    @Override
    public float transformPointF(float x, float y) {
        return mapping.transformPointF(x, y).x;
    }

    @Override
    public Point2D.Double mapDoublePoint(double x) {
        // Each call asks the mapping for its inverse and maps (x, 0); the second coordinate going
        // in is always 0.
        return mapping.invert().transformPoint(x, 0.0);
    }

    @Override
    public Point2D.Float mapFloatPoint(float x) {
        return mapping.invert().transformPointF(x, 0.0f);
    }
}
