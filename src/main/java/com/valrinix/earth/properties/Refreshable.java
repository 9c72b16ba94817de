package com.valrinix.earth.properties;

/**
 * Property field that interpolates in four dimensions, by coordinates or by integer indices.
 */
public interface Refreshable extends PropertyField {

	double interpolate(double x, double y, double z, double w);

	double interpolateIndices(int i1, int i2, int i3, int i4);

}
