/*
 * Curve whose mapY returns x unchanged and whose mapPoint(v) returns (v, 0). For example, mapY(3,
 * 7) is 3 and mapPoint(3) is (3, 0). It overrides one member of each AbstractTransform ring, so
 * the rings do not cycle.
 */
package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

class IdentityTransform extends AbstractTransform {
	
	final IdentityTransform2 projection;
	
	
	IdentityTransform(IdentityTransform2 projection, RangeProvider source, CurveProvider target) {
		super(source, target);
		this.projection = projection;
	}
	
	
	@Override
	public double mapY(double x, double y) {
		return x;
	}
	
	
	@Override
	public float mapY(float x, float y) {
		return x;
	}
	
	
	@Override
	public Point2D.Double mapPoint(double x) {
		return new Point2D.Double(x, 0);
	}
	
	
	/**
	 * The parameter is named y, but like the double version it is placed in the x slot.
	 */
	@Override
	public Point2D.Float mapPoint(float y) {
		return new Point2D.Float(y, 0);
	}
	
}
