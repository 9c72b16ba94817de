package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.InterpolationMethod;

/** Ordinal lookup table for switches over the image interpolation methods (nearest, bilinear, bicubic). */
class ScaleModeOrdinals {
	/**
	 * Sized for every method; a method not set here maps to 0, the default case.
	 */
	static final int[] interpolationOrdinals = new int[InterpolationMethod.values().length];

	static {
		// Cases are numbered from 1 so that 0 means unmapped.
		interpolationOrdinals[InterpolationMethod.Nearest.ordinal()] = 1;
		interpolationOrdinals[InterpolationMethod.Bilinear.ordinal()] = 2;
		interpolationOrdinals[InterpolationMethod.Bicubic.ordinal()] = 3;
	}
}
