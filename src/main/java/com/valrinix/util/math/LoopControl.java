package com.valrinix.util.math;

/**
 * Shared switch read in some loops of this package. Its default (false) selects
 * the normal, full processing.
 */
final class LoopControl {
	/**
	 * Static and package-wide: once set, it stays in force for every later reader until set back.
	 */
	static boolean stop;

	private LoopControl() {
	}
}
