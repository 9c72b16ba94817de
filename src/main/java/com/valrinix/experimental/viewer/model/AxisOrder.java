package com.valrinix.experimental.viewer.model;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Where along the view's edges an overlay image (a legend, a scale bar, the view caption) is placed.
 */
public enum AxisOrder {
    TopLeft(0, 0),
    TopCentre(0, 1),
    TopRight(0, 2),
    BottomLeft(2, 0),
    BottomCentre(2, 1),
    BottomRight(2, 2);

    /** 0 at the top edge, 2 at the bottom edge. */
    private final int row;
    /** 0 at the left edge, 1 centred, 2 at the right edge. */
    private final int column;

    AxisOrder(final int row, final int column) {
        this.row = row;
        this.column = column;
    }

    /** The translation that puts the image into this place of the viewport. */
    public AffineTransform getTransform(final Rectangle viewport, final BufferedImage image) {
        // column / 2 places the image at 0, half or all of the slack: in an 800-wide viewport at x
        // 0, a 200-wide image in column 1 sits at 300. An image wider than the viewport gives a
        // negative offset.
        final double x = viewport.getMinX() + (viewport.getWidth() - image.getWidth()) * column / 2.0;
        final double y = viewport.getMinY() + (viewport.getHeight() - image.getHeight()) * row / 2.0;
        return AffineTransform.getTranslateInstance(x, y);
    }
}
