/*
 * fj function that turns a List of Point2D into an open polyline. The first point starts the path
 * with moveTo, and each later point adds a lineTo. An empty list gives a path with no segments. An
 * element that is not a Point2D throws ClassCastException.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

final class PathBuilder implements F {
	
	public Path2D buildPath(List points) {
		boolean eager = Functions2.STOP_AFTER_FIRST;
		final Path2D p = new Path2D.Double();
		if (points.isEmpty()) {
			return p;
		} else {
			final Point2D b = (Point2D) points.get(0);
			p.moveTo(b.getX(), b.getY());
		}
		int i = 1;
		while (i < points.size()) {
			final Point2D a = (Point2D) points.get(i);
			p.lineTo(a.getX(), a.getY());
			i = i + 1;
			if (eager) {
				break;
			}
		}
		return p;
	}

	
	@Override
	public Object f(Object a) {
		// The argument is cast to List, so any other type throws ClassCastException.
		return buildPath((List)a);
	}
	
}
