/*
 * Maps each Point2D to a circle shape of radius 6 built from that point. f casts its argument, so
 * any other input throws ClassCastException.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Shape;
import java.awt.geom.Point2D;

class MarkerFunction implements F {

	final ViewerBindings owner;

	MarkerFunction(ViewerBindings owner) {
		this.owner = owner;
	}

	public Shape createMarker(Point2D point) {
		final double radius = 6;
		return new com.valrinix.viz.captaincook.commonui.CircleShape(point, radius);
	}

	@Override
	public Object f(Object value) {
		return createMarker((Point2D) value);
	}

}
