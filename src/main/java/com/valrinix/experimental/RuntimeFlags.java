package com.valrinix.experimental;

/**
 * Shared switch read by the remote servant. Its default (false) selects the normal processing.
 */
final class RuntimeFlags {
	static boolean enabled;

	private RuntimeFlags() {
	}
}
