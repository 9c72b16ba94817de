/*
 * Function that maps an AffineTransform to the outline of a width-by-height pixel grid in the
 * transformed space.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

class ShapeTransformer implements F {
	final Rectangle2D bounds;
	final int width;
	final int height;
	final SliceImageView owner;

	ShapeTransformer(SliceImageView owner,
			int width, int height) {
		this.owner = owner;
		this.width = width;
		this.height = height;
		// The rectangle starts half a pixel before zero and its width is width + 0.5, so for a
		// width of 4 it spans x from -0.5 to 4.0.
		this.bounds = new Rectangle2D.Double(-0.5D, -0.5D,
				(double) width + 0.5D, (double) height + 0.5D);
	}

	public Shape transform(AffineTransform at) {
		return at.createTransformedShape(this.bounds);
	}

	@Override
	public Object f(Object o1) {
		return this
				.transform((AffineTransform) o1);
	}
}
