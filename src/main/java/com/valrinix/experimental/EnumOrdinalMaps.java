/*
 * Fills two static tables once at class initialization, each mapping an enum constant's ordinal to
 * a case number starting at 1. A constant absent at run time raises NoSuchFieldError, which is
 * caught, so its slot stays 0 and a switch on the table falls to its default.
 */
package com.valrinix.experimental;

// Ordinal lookup tables for switches over enum constants.
class EnumOrdinalMaps {
	static final int interpolatorOrdinals[];
	static final int geomodelOrdinals[] = new int[com.valrinix.earth.geomodel.GeoModel2.values().length];
	
	static {
		try {
			geomodelOrdinals[com.valrinix.earth.geomodel.GeoModel2.Base.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			geomodelOrdinals[com.valrinix.earth.geomodel.GeoModel2.Top.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			geomodelOrdinals[com.valrinix.earth.geomodel.GeoModel2.Proportional.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
	}
	static {
		// Sized from values() so every ordinal indexes in range.
		interpolatorOrdinals = new int[com.valrinix.experimental.interpolation.InterpolationMethod.values().length];
		try {
			interpolatorOrdinals[com.valrinix.experimental.interpolation.InterpolationMethod.Kriging.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			interpolatorOrdinals[com.valrinix.experimental.interpolation.InterpolationMethod.InverseDistanceWeighted.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
	}
}
