package com.valrinix.util.fileio;

/** The values of a {@link Metric}: value and error, curve coefficients, velocities, density and correlations. */
public enum CurveKey {
	/**
	 * The order fixes ordinal(), so new keys go at the end to keep existing ordinals.
	 */
	value, error, a, b, c, vp, vs, rho, _1_2, _1_3, _2_3
}
