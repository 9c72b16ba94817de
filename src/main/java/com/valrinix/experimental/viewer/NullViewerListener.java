/*
 * Gives every OverlayRenderer2 method an empty body, so it fills the renderer role while drawing
 * and tracking nothing.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.RectangleListener;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * An overlay renderer that does nothing.
 */
final class NullViewerListener implements OverlayRenderer2 {

    @Override
    public void removeNode(RectangleListener rectangleListener) {

    }

    @Override
    public void zoomTo(Rectangle rectangle) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void addNode(RectangleListener rectangleListener) {

    }

    @Override
    public void paint(Graphics2D graphics2D, Rectangle rectangle) {

    }

    @Override
    public void interruptOthers() {

    }

    /**
     * Returns a constant false, so callers always see this renderer as unsatisfied.
     */
    @Override
    public boolean isSatisfied() {
        return false;
    }

}
