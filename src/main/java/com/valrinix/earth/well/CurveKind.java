package com.valrinix.earth.well;

/**
 * The quantity of a seismic curve that a {@link SeismicModel} derives from a well: P impedance,
 * S impedance, density and Vp/Vs ratio.
 */
public enum CurveKind {
	/**
	 * Constants are used as named; reordering them changes their ordinals.
	 */
	pimp, simp, rho, vpvs
}
