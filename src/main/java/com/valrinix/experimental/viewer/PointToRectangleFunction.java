/*
 * Builds the square of side 2*radius centred on a point, as a two-argument function: (10.7, 5.2)
 * with radius 3 truncates to (10, 5) and gives Rectangle(7, 2, 6, 6).
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

class PointToRectangleFunction implements F2 {
	
	final HorizonPickingTool owner;

	PointToRectangleFunction(HorizonPickingTool t) {
		owner = t;
	}
	public Rectangle toRectangle(Point2D point, Integer radius) {

		int x = (int)point.getX();

		int y = (int)point.getY();

		return new Rectangle(x - radius, y - radius, 2*radius, 2*radius);
	}
	
	@Override
	public Object f(Object obj, Object obj2) {
		return toRectangle((Point2D)obj, (Integer)obj2);
	}
}
