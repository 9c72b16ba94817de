/*
 * Describes a property field over fixed extents that can be probed by point, sampled per
 * dimension, edited by extent index and read as matrices or curves. Both default methods forward
 * unchanged to sampleAt, so implementers supply only sampleAt.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.GridFunction;

public interface FixedDimensionResult extends PropertyField, GridFunction {

	boolean contains(double x, double y);

	boolean containsPoint(PropertyDimension dim, double x, double y);

	int getExtentCount();

	double getValue(double x, double y, double z);

	double valueAt(Point3D location);

	double[] sampleAt(PropertyDimension dimension, double x, double y);

	/* sampleAt, as its callers also name it */
	default double[] getValuesAt(PropertyDimension dimension, double x, double y) {
		return sampleAt(dimension, x, y);
	}

	/**
	 * Also forwards to sampleAt, so overriding sampleAt changes both aliases.
	 */
	default double[] getRawValues(PropertyDimension dimension, double x, double y) {
		return sampleAt(dimension, x, y);
	}

	@Override
	void setExtents(Extent2 extents);

	void setExtent(int index, Extent2 extent);

	void removeExtent(int index);

	double[][] matrixAt(double x, double y, double z, double cellDx, double cellDy, double cellDz, double cellDw);

	double[][] matrixAlong(Point3D plane, double cellDx, double cellDy, double cellDz, double cellDw);

	Iterable getCurves();

}
