/*
 * Draws the overlay's marker shape at each point handed to it, on one Graphics2D that is shared
 * across calls.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;
import com.valrinix.experimental.viewer.model.ViewerSettings;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/** Fills the overlay's marker at the screen position of each point it is given. */
class MarkerPainter implements ObjectConsumer2d {
    final OverlayRenderer owner;
    final Graphics2D graphics;

    MarkerPainter(OverlayRenderer owner, Graphics2D graphics) {
        this.owner = owner;
        this.graphics = graphics;
    }

    @Override
    public void accept(double x, double y, Object value) {
        // Converts the data x and y to screen coordinates through the overlay's viewer settings;
        // the value argument is not used.
        Point2D p = ((ViewerSettings) OverlayRenderer.topographyOf(owner)).toScreen(x, y);
        // Moves the origin to the point so the marker shape is filled relative to it.
        graphics.translate(p.getX(), p.getY());
        graphics.fill(OverlayRenderer.marker());
        // Undoes the translation so the shared graphics is unchanged for the next point and for
        // the caller.
        graphics.translate(-p.getX(), -p.getY());
    }
}
