/*
 * Treats the source's second axis (index 1) as the varying axis. first returns v2 and second
 * returns v1, while the third coordinate stays v3. toPoint swaps the first two coordinates back,
 * and axisValues holds v1 and v3 while values vary along axis 1.
 */
package com.valrinix.earth.properties.process.interp;

import cern.colt.list.AbstractDoubleList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.DoubleRange;

final class Axis2Mapping extends GridCoordinateMapping {

	final DoubleRange axis;
	final double[] overrides;
	final SlicedProperty property;

	Axis2Mapping(SlicedProperty property) {
		this.property = property;
		this.axis = ((Extent) SlicedProperty.getSource(property).getExtents().get(1)).getSequence();
		this.overrides = new double[this.axis.size()];
	}

	public double first(double v1, double v2, double v3) {
		return v2;
	}

	public Point3D toPoint(double v1, double v2, double v3) {
		// The point is built as (v2, v1, v3), so callers get the varying axis value in the first
		// position.
		return new Point3D(v2, v1, v3);
	}

	public double second(double v1, double v2, double v3) {
		return v1;
	}

	public double third(double v1, double v2, double v3) {
		return v3;
	}

	public AbstractDoubleList axisValues(double v1, double v2, double v3) {
		// The held coordinates are v1 and v3, which Axis2Values places around the axis 1 value
		// when it queries the source.
		return new Axis2Values(this, v1, v3);
	}

	public DoubleRange axis() {
		return ((Extent) SlicedProperty.getSource(this.property).getExtents().get(1)).getSequence();
	}
}
