package com.valrinix.util;

/**
 * Settings read from the system property of the same name, with a default where it is unset.
 */
public enum ConfigProperty {
	MAXIMUM_CACHED_QUERY_SIZE;

	/** The setting as an int, or the default where it is unset or not a number. */
	public int getIntValue(int defaultValue) {
		// Integer.getInteger reads the system property named exactly as the constant, e.g.
		// MAXIMUM_CACHED_QUERY_SIZE.
		return Integer.getInteger(name(), defaultValue).intValue();
	}
}
