/*
 * Swing Icon that paints a Shape, filled in the host component's foreground color and sized to the
 * shape's integer bounding box.
 */
package com.valrinix.skippy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;

/**
 * An Icon builder from a Shape
 */
public class ShapeIcon implements Icon {
	private Shape shape;
	private Rectangle bounds;

	public ShapeIcon(Shape shape) {
		super();
		this.shape = shape;
		// The bounds are read once here, so the icon's width and height reflect the shape as it
		// was at construction.
		bounds = shape.getBounds();
	}

	@Override
	public int getIconHeight() {
		return (int) bounds.getHeight();
	}

	@Override
	public int getIconWidth() {
		return (int) bounds.getWidth();
	}

	@Override
	public void paintIcon(Component c, Graphics origG, int x, int y) {
		Graphics2D g = (Graphics2D) origG;
		Shape oldClip = g.getClip();
		Color color = g.getColor();
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Shifts the shape so the top-left corner of its bounding box lands at (x, y). For
		// example, bounds starting at (5, 8) drawn at (20, 30) move by (15, 22).
		AffineTransform t = AffineTransform.getTranslateInstance(x - bounds.getMinX(), y - bounds.getMinY());
		// The clip is one pixel wider and taller than the bounds, so edges along the far side are
		// not cut off.
		g.setClip(x, y, (int) bounds.getWidth() + 1, (int) bounds.getHeight() + 1);
		g.setColor(c.getForeground());
		g.fill(t.createTransformedShape(shape));
		// The color and clip are restored, but the antialiasing hint stays set on the graphics.
		g.setColor(color);
		g.setClip(oldClip);
	}

}
