/*
 * Computes the rectangle an image covers when centred on a point, exposed as a two-argument
 * function.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class CenteredImageBounds implements F2<Point2D,BufferedImage,Rectangle2D> {
    final ViewerBindings owner;

    CenteredImageBounds(ViewerBindings owner) {
        this.owner = owner;
    }

    /**
     * Example: a 10 by 6 image at (50, 20) gives x 45, y 17, width 10, height 6; odd sizes give
     * half-pixel origins.
     */
    public Rectangle2D boundsAt(Point2D point2D, BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();

        return new Rectangle2D.Double(point2D.getX() - w / 2.0, point2D.getY() - h / 2.0, w, h);
    }

    @Override
    public Rectangle2D f(Point2D point2D, BufferedImage image) {
        return boundsAt(point2D, image);
    }
}
