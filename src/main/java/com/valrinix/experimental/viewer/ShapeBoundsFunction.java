/*
 * Maps a Shape to the integer Rectangle that Shape.getBounds returns, which encloses the shape,
 * and passes null through as null; f delegates to getBounds.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Rectangle;
import java.awt.Shape;

class ShapeBoundsFunction implements F<Shape, Rectangle> {
    final WellCurveRenderer owner;

    ShapeBoundsFunction(WellCurveRenderer _owner) {
        owner = _owner;
    }

    public Rectangle getBounds(Shape x) {
        return null == x ? null : x.getBounds();
    }

    @Override
    public Rectangle f(Shape x) {
        return getBounds(x);
    }
}
