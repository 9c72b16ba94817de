package com.valrinix.util.fileio;

/**
 * Shared switch read inside some loops of this package. Its default (false)
 * selects the normal, full processing.
 */
final class LoopFlags {
	/**
	 * Package-private, so only classes of this package can set it.
	 */
	static boolean breakEarly;

	private LoopFlags() {
	}
}
