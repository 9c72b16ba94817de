/*
 * Defines the shared shape of the three axis mappings: which of three coordinates is the varying
 * one and which are the other two, how to order them into a Point3D, and which axis range and lazy
 * value list belong to the varying axis.
 */
package com.valrinix.earth.properties.process.interp;

import cern.colt.list.AbstractDoubleList;

import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.DoubleRange;

abstract class GridCoordinateMapping {

	public abstract double first(double value1, double value2,
			double value3);

	public abstract DoubleRange axis();

	public abstract Point3D toPoint(double value1, double value2,
			double value3);

	public abstract double second(double value1, double value2,
			double value3);

	public abstract double third(double value1, double value2, double value3);

	/**
	 * Implementations return a list that is read only and computed lazily along their own axis,
	 * with the other two coordinates held.
	 */
	public abstract AbstractDoubleList axisValues(double value1, double value2, double value3);
}
