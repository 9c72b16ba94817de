package com.valrinix.experimental.interpolation;

import fj.F;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * A Function which applies an AffineTransform to a Shape.
 */
final class TransformFunction implements F {
	final AffineTransform t;

	TransformFunction(final AffineTransform t) {
		this.t = t;
	}

	public Shape transformShape(final Shape input) {
		return t.createTransformedShape(input);
	}

	// fj.F

	@Override
	public Object f(final Object a) {
		return transformShape((Shape)a);
	}
}
