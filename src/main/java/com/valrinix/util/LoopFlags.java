package com.valrinix.util;

/**
 * Shared switch read at the start of some loops of this package. Its default
 * (0) selects the normal, full processing.
 */
final class LoopFlags {
	static int breakFlag;

	private LoopFlags() {
	}
}
