/*
 * Lookup tables that turn SurfaceKind and SeismicQuantity ordinals into small case numbers (1, 2,
 * 3), so switch statements can branch on fixed numbers. Any constant not listed keeps 0.
 */
package com.valrinix.experimental.viewer;

class EnumSwitchMaps {
	static final int[] velocityTypeOrdinals;
	static final int[] surfaceModeOrdinals = new int[SurfaceKind.values().length];

	static {
		// Each assignment has its own try, so a constant missing from the enum at run time leaves
		// its slot at 0 and class initialisation does not fail.
		try {
			surfaceModeOrdinals[SurfaceKind.Horizon.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			surfaceModeOrdinals[SurfaceKind.Constant.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			surfaceModeOrdinals[SurfaceKind.Layer.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		velocityTypeOrdinals = new int[com.valrinix.experimental.seismic.SeismicQuantity.values().length];
		try {
			velocityTypeOrdinals[com.valrinix.experimental.seismic.SeismicQuantity.vintt.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			velocityTypeOrdinals[com.valrinix.experimental.seismic.SeismicQuantity.vrmst.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
