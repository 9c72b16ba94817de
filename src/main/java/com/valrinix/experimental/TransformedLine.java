/*
 * A CoordinateTransform over x and y ranges whose transformPoint hands each (u, v) to the owning
 * ArbLineCurve's locate, and which always reports itself valid.
 */
package com.valrinix.experimental;

import java.awt.geom.Point2D;

import com.valrinix.experimental.interpolation.CoordinateTransform;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.RangeProvider;

class TransformedLine extends CoordinateTransform {
	final ArbLineCurve owner;

	TransformedLine(ArbLineCurve owner, RangeProvider x, RangeProvider y, Mapping transform) {
		super(x, y, transform);
		this.owner=owner;
	}

	public Point2D.Double transformPoint(double u, double v) {
		return owner.locate(u, v);
	}

	public boolean isValid() {
		return true;
	}
}
