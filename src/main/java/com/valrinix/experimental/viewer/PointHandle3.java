package com.valrinix.experimental.viewer;

import com.valrinix.viz.captaincook.commonui.CircleShape;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * A corner handle of an {@link AbstractInteractiveLayer}: the subclass says which screen coordinates
 * of the layer it reads and moves; dragging the handle moves them.
 */
abstract class PointHandle3 extends DraggableShape {
    final AbstractInteractiveLayer layer;

    PointHandle3(final AbstractInteractiveLayer layer) {
        this.layer = layer;
    }

    abstract int getX();

    abstract void setX(int x);

    abstract int getY();

    abstract void setY(int y);

    @Override
    public Point2D getCurrentPoint() {
        return new Point2D.Double(getX(), getY());
    }

    @Override
    public Shape createShape() {
        // Rebuilt from the current coordinates on each call, so the shape follows the layer.
        return new CircleShape(getX(), getY(), 3.0);
    }

    @Override
    public void onMoved(final double x, final double y) {
        // Rounded to whole pixels, x before y. For example, 10.5 becomes 11 and -10.5 becomes -10.
        setX((int) Math.round(x));
        setY((int) Math.round(y));
    }
}
