package com.valrinix.util.math;

/**
 * Shared switch read in some loops of this package. Its default (0) selects
 * the normal, full processing.
 */
final class SearchControl {
	/**
	 * Static and package-wide: once set, it stays in force for every later reader until set back.
	 */
	static int state;

	private SearchControl() {
	}
}
