/*
 * Holds the fixed set of six property types used as the standard columns, in order: depth,
 * density, matrix density, P slowness, S slowness and porosity.
 */
package com.valrinix.proto.rock;

import static com.valrinix.earth.properties.PropertyType.Density;
import static com.valrinix.earth.properties.PropertyType.MatrixDensity;
import static com.valrinix.earth.properties.PropertyType.PSlowness;
import static com.valrinix.earth.properties.PropertyType.Porosity;
import static com.valrinix.earth.properties.PropertyType.SSlowness;
import static com.valrinix.earth.properties.PropertyType.TVDBML;

import com.valrinix.earth.properties.PropertyType;

class StandardProperties {
	private static final PropertyType[] properties = new PropertyType[] {
			TVDBML, Density, MatrixDensity, PSlowness, SSlowness, Porosity };

	/**
	 * Returns the shared array itself, so any change a caller makes to it is seen by every later
	 * caller.
	 */
	static PropertyType[] getStandardProperties() {
		return properties;
	}
}
