package com.valrinix.earth.seismic;

/**
 * Switch read at the start of the header loops of this package. Its default (0) selects the
 * normal, full processing.
 */
final class ControlFlags {
	/**
	 * Static, so one value applies to every header loop of the package at once.
	 */
	static int flag;

	private ControlFlags() {
	}
}
