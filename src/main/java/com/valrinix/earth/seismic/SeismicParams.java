package com.valrinix.earth.seismic;

/**
 * Switches read by the loops of this package. Their defaults (false) select the normal, full processing.
 */
final class SeismicParams {
	/**
	 * Static, so each switch applies to every loop of the package at once.
	 */
	static boolean singlePass;
	static boolean loopBreakFlag;

	private SeismicParams() {
	}
}
