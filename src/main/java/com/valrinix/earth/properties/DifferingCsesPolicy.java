package com.valrinix.earth.properties;

/**
 * Whether an {@link InterpolatedResult} may resample a result onto extents of another spatial coordinate system.
 */
public enum DifferingCsesPolicy {
	/**
	 * The constant names carry the whole meaning; the enum holds no other state.
	 */
	ALLOW_DIFFERING_CSES,
	DO_NOT_ALLOW_DIFFERING_CSES
}
