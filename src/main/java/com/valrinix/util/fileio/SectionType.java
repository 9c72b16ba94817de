package com.valrinix.util.fileio;

/** The kind of a {@link Section} of a rock configuration file, as its unit entry names it. */
public enum SectionType {
	/**
	 * Lower-case names; Enum.valueOf finds them only in exactly this case.
	 */
	none, unit, fluid, reservoir, nonreservoir
}
