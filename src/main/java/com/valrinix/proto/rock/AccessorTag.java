package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;

/** The rock properties whose use is tracked per status (enabled or not). */
public class AccessorTag {
	/**
	 * These are the same four properties, in the same order, as FilterTableModel.PROPERTY_TYPES.
	 */
	public static final PropertyType[] PROPERTIES = { PropertyType.PVelocity,
			PropertyType.SVelocity, PropertyType.Density, PropertyType.Porosity };
}
