package com.valrinix.util.fileio;

/**
 * Shared switch read at the start of some loops of this package. Its
 * default (false) selects the normal, full processing.
 */
final class ControlFlags {
	/**
	 * This field is static and not volatile: all readers share one value, with no synchronisation.
	 */
	static boolean flag;

	private ControlFlags() {
	}
}
