package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

/**
 * A planar mapping given point by point in doubles (transformPoint), with its inverse known from the start.
 */
public abstract class CoordinateTransform extends Polyline {

    protected CoordinateTransform(RangeProvider source, RangeProvider target, Mapping inverse) {
        super(source, target, inverse);
    }

    @Override
    public Point2D.Float transformPointF(float x, float y) {
        Point2D.Double point = transformPoint(x, y);
        return new Point2D.Float((float) point.x, (float) point.y);
    }
}
