package com.valrinix.util.geometry;

/**
 * Shared switch read in some loops of this package. Its default (0) selects
 * the normal, full processing.
 */
final class GeometryFlags {
	/**
	 * Package-private; only classes of this package can change it.
	 */
	static int counter;

	private GeometryFlags() {
	}
}
