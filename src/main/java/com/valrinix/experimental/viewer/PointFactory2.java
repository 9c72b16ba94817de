/*
 * Two-argument function that turns a pair of Integers into a Point2D.Float, widening each to
 * float; a null argument fails on unboxing.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.awt.geom.Point2D;

class PointFactory2 implements F2 {

	final TileTextureGrid owner;

	PointFactory2(final TileTextureGrid _tileTextureGrid) {
		owner = _tileTextureGrid;
	}

	public Point2D createPoint(Integer m, Integer n) {
		return new Point2D.Float(m, n);
	}

	@Override
	public Object f(Object o, Object o1) {
		return createPoint((Integer) o, (Integer) o1);
	}

}
