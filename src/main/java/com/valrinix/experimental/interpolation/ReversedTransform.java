/*
 * Curve evaluated through a Polyline. mapY returns the y coordinate of the polyline's
 * transformPoint result. mapPoint inverts the polyline and maps (0, y) through the inverse. Both
 * mapPoint overloads first check isValid and throw a RuntimeException carrying ERROR_MESSAGE when
 * the polyline is invalid.
 */
package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

class ReversedTransform extends AbstractTransform {
	
	final Polyline projection;
	
	/**
	 * Built once at class load by the two helpers below.
	 */
	private static String ERROR_MESSAGE = decodeChars(toXorChars(""));
	
	
	static private char[] toXorChars(String s) {
		final char[] xc = s.toCharArray();
		if (xc.length == 1) {
			xc[0] ^= 89;
		}
		return xc;
	}
	
	
	/**
	 * Each character is XORed with a key chosen by its position modulo 5. The result is interned.
	 */
	static private String decodeChars(char[] xorChars) {
		final int count = xorChars.length;
		for (int i = 0; i < count; ++i) {
			int key = 0;
			switch (i % 5) {
			case 0: key = 33; break;
			case 1: key = 16; break;
			case 2: key = 43; break;
			case 3: key = 95; break;
			default: key = 89;
			}

			xorChars[i] ^= key;
		}

		return new String(xorChars).intern();
	}
	
	
	ReversedTransform(Polyline projection, RangeProvider datum, CurveProvider formation) {
		super(datum, formation);
		this.projection = projection;
		
	}
	
	
	@Override
	public double mapY(double x, double y) {
		return projection.transformPoint(x, y).y;
	}
	
	
	@Override
	public float mapY(float x, float y) {
		return projection.transformPointF(x, y).y;
	}
	
	
	@Override
	public Point2D.Double mapPoint(double y) {
		// The check comes before invert, so an invalid polyline fails here with ERROR_MESSAGE
		// rather than inside invert.
		if (!projection.isValid()) {
			throw new RuntimeException(ERROR_MESSAGE);
		}
		// The input is used as a y value with x fixed at 0.
		return projection.invert().transformPoint(0, y);
	}
	
	
	@Override
	public Point2D.Float mapPoint(float y) {
		if (!projection.isValid()) {
			throw new RuntimeException(ERROR_MESSAGE);
		}
		return projection.invert().transformPointF(0, y);
	}
	
}
