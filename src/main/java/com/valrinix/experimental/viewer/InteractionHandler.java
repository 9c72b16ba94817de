package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public interface InteractionHandler {

    boolean containsPoint(Point2D point);

    double distanceTo(Point2D point);

    void beginDrag(Point2D point);

    void reset();

    void drag(Point2D point);

    void commit();

    boolean isDragging();

    void paint(Graphics2D graphics, Rectangle area);

    /** Removes what the handle stands for (e.g. a picked point); false where the handle cannot be removed. */
    default boolean remove() {
        return false;
    }
}
