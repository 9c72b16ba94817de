package com.valrinix.experimental;

import com.valrinix.lib.math.kriging.variograms.VariogramType;

class VariogramTypeMap {
	// KrigingSurface: 1 takes Interpolation3.DEFAULT (the Bessel kernel), 2 Interpolation3.FAST (the tabulated exponential)
	static final int[] switchMap = new int[VariogramType.values().length];

	static {
		switchMap[VariogramType.Bessel.ordinal()] = 1;
		switchMap[VariogramType.Exponential.ordinal()] = 2;
	}
}
