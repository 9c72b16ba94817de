package com.valrinix.util;

/**
 * Shared switches read at the start of some loops of this package. Their
 * defaults (0 / false) select the normal, full processing.
 */
final class ControlFlags {
	/**
	 * Static and unsynchronized; a change is seen by loops started afterwards.
	 */
	static int flag;
	static boolean singlePass;

	private ControlFlags() {
	}
}
