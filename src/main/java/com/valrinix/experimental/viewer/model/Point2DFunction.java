/*
 * Combines two Doubles into a Point2D.Double, as a two-argument fj function.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

import java.awt.geom.Point2D;

class Point2DFunction implements F2 {

	final SliceImageView owner;

	Point2DFunction(SliceImageView owner) {
		this.owner = owner;
	}

	public Point2D toPoint(Double x, Double y) {
		// A null argument throws NullPointerException on unboxing.
		return new Point2D.Double(x.doubleValue(), y.doubleValue());
	}

	@Override
	public Object f(Object dum1, Object dum2) {
		return toPoint((Double) dum1, (Double) dum2);
	}

}
