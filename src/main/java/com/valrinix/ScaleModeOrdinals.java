/*
 * Maps each ScaleMode ordinal to a fixed case number 1 to 3; a constant missing at run time leaves
 * its slot 0.
 */
package com.valrinix;

class ScaleModeOrdinals {

	static final int[] ordinalMap = new int[ScaleMode.values().length];

	static {
		try {
			ordinalMap[ScaleMode.Absolute.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}

		try {
			ordinalMap[ScaleMode.Relative.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}

		try {
			ordinalMap[ScaleMode.RelScaled.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}

    }
}
