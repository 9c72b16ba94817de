package com.valrinix.util.fileio;

/** The quantities a {@link Section} of a rock configuration file holds series of: the keys of its {@link Metric}s. */
public enum Key2 {
	/**
	 * Names are lower case as written, and Enum.valueOf matches them case-sensitively.
	 */
	vp, vs, phi, rho, grain, vpvsrhocorrelation
}
