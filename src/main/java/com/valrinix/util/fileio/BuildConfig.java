package com.valrinix.util.fileio;

/**
 * Shared switch read by the table readers of this package. Its default
 * (false) selects the normal, full processing.
 */
final class BuildConfig {
	static boolean DEBUG;

	private BuildConfig() {
	}
}
