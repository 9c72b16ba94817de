/*
 * Adapts a Polyline into a transform. The forward methods pass both coordinates to the polyline
 * and keep only the x coordinate of the point it returns. The mapping methods go the other way:
 * they invert the polyline and map the point (x, 0) through the inverse. When the polyline reports
 * itself invalid, they throw a RuntimeException carrying the decoded class name instead.
 */
package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

/**
 * A transformation of a numerical function from one numerical range to another.
 */
class TransformedPointFunction extends AbstractTransform {
	final Polyline transformer;
	private static String ENCODED_NAME = decodeString(decodeChars(""));

	TransformedPointFunction(final Polyline transformer, final RangeProvider domainSpace, final CurveProvider outputSpace) {
		super(domainSpace, outputSpace);
		this.transformer = transformer;
	}

	/**
	 * A Convenience method for mapping data provided in the Domain space into the Range space.
	 */

        @Override
	public double transformPoint(final double x, final double y) {
		// Only the x coordinate of the mapped point becomes the result, and any y it carries is
		// dropped.
		return transformer.transformPoint(x, y).getX();
	}

        @Override
	public float transformPointF(final float x, final float y) {
		return transformer.transformPointF(x, y).x;
	}

	// Transformation

        @Override
	public Point2D.Double mapDoublePoint(double x) {
		// isValid is checked before invert is called, so an invalid polyline is never inverted.
		if (transformer.isValid()) return transformer.invert().transformPoint(x, 0);
		else throw new RuntimeException(ENCODED_NAME);
	}

        @Override
	public Point2D.Float mapFloatPoint(float x) {
		if (transformer.isValid()) return transformer.invert().transformPointF(x, 0);
		else throw new RuntimeException(ENCODED_NAME);
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 2;
		}
		return chars;
	}

	/**
	 * XORs each character with a mask chosen by its position modulo 5, then interns the result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, length = chars.length; length > i; i++) {
			char c = chars[i];
			char mask = 2;
			switch (i % 5) {
				case 0:
					mask = 'S';
					break;
				case 1:
					mask = '|';
					break;
				case 2:
					mask = 'j';
					break;
				case 3:
					mask = '*';
					break;
				default:
			}
			chars[i] = (char) (c ^ mask);
		}
		String decoded = new String(chars);
		return decoded.intern();
	}
}
