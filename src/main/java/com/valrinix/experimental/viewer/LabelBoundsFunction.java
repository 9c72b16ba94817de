/*
 * Two-argument function that places a label image beside a point and returns the rectangle the
 * label occupies.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class LabelBoundsFunction implements F2 {
    final ViewerBindings owner;

    LabelBoundsFunction(ViewerBindings bindings) {
        this.owner = bindings;
    }

    public Rectangle2D computeLabelBounds(Point2D point, BufferedImage image) {
        // For example, a 20-pixel-high image at (100, 100) gives left 107.2 and top 100 - 7.2 - 15
        // = 77.8, and the box keeps the image's own width and height.
        double left = point.getX() + 7.199999999999999D;
        double top = point.getY() - 7.199999999999999D - image.getHeight() * 0.75D;
        Rectangle2D label = new Rectangle2D.Double(left, top, image.getWidth(), image.getHeight());
        return label;
    }

    @Override
    public Object f(Object point, Object image) {
        return this.computeLabelBounds((Point2D)point, (BufferedImage)image);
    }
}
