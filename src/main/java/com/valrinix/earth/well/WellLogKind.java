package com.valrinix.earth.well;

/**
 * The band of the seismic curves that a {@link SeismicModel} derives from a well: low-frequency (17 Hz cut),
 * low-frequency (5 Hz cut), absolute and relative.
 */
public enum WellLogKind {
	/**
	 * Constants are used as named; reordering them changes their ordinals.
	 */
	lf, lf17, abs, rel
}
