/*
 * Converts in both directions between integer Point values and double-precision Point2D values,
 * building on Transform.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Transform;

import java.awt.Point;
import java.awt.geom.Point2D;

public interface PointConverter extends Transform {
	public Point2D toPoint2D(Point p);

	public Point toPoint(Point2D p);
}
