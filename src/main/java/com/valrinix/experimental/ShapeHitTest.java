/*
 * A point test that accepts a coordinate only when it lies inside the given shape, so a null shape
 * accepts no point.
 */
package com.valrinix.experimental;

import com.valrinix.viz.core.crossplot.PointTest;

import java.awt.Shape;

class ShapeHitTest implements PointTest {
    final Shape shape;
    final DataViewModel owner;

    ShapeHitTest(DataViewModel owner, Shape shape) {
        this.owner = owner;
        this.shape = shape;
    }

    @Override
    public boolean test(double x, double y) {
        return shape != null && shape.contains(x, y);
    }
}
