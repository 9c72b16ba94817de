/*
 * Adapts label rendering to the fj function interface, so that applying it returns a BufferedImage
 * of the owner's current text value, drawn in the shared label font and in the product's style
 * color.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.viz.TextPainter;

import fj.F;

import java.awt.Color;
import java.awt.image.BufferedImage;

class ImageLoader implements F {
	final AbstractCurveModel product;
	final WellCurveRenderer owner;

	ImageLoader(WellCurveRenderer owner, AbstractCurveModel product) {
		this.owner = owner;
		this.product = product;
	}

	public BufferedImage loadImage(String text) {
		return TextPainter.renderTextImage(WellCurveRenderer.labelFont, (String) owner.text.getValue(), (Color) product.getStyle().color.getValue());
	}
	@Override
	public Object f(Object a) {
		// The argument must be a String, or the cast throws.
		return loadImage((String) a);
	}
}
