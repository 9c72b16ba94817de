package com.valrinix.util.collections;

/**
 * Shared switch read inside some loops of this package. Its default (0)
 * selects the normal, full processing.
 */
final class FlowControl {
	/**
	 * This field is static and not volatile, so a change made on one thread may not be seen on
	 * another.
	 */
	static int loopGuard;

	private FlowControl() {
	}
}
