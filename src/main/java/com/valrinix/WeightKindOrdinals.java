/*
 * Maps each WeightKind constant's ordinal to a fixed case number 1 to 8. Each store sits in its
 * own try, so a constant missing at run time throws NoSuchFieldError, is skipped, and leaves its
 * slot at 0 while the others still fill.
 */
package com.valrinix;

class WeightKindOrdinals {

	static final int[] ordinalMap = new int[WeightKind.values().length];

	static {
		try {
			ordinalMap[WeightKind.avoWeights.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}

		try {
			ordinalMap[WeightKind.hfdWeight.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}

		try {
			ordinalMap[WeightKind.lfmmWeight.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}

		try {
			ordinalMap[WeightKind.pRescale.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {}

		try {
			ordinalMap[WeightKind.sRescale.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {}

		try {
			ordinalMap[WeightKind.rhoRescale.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {}

		try {
			ordinalMap[WeightKind.seismicWeight.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {}

		try {
			ordinalMap[WeightKind.topEndStop.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {}

    }
}
