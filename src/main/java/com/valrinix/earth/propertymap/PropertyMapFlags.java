package com.valrinix.earth.propertymap;

/**
 * The switch the property map builder reads to stop after its first pass; off unless set.
 */
public final class PropertyMapFlags {
	/**
	 * Static, so setting it affects every property map builder in the process.
	 */
	public static int showPropertyMapProgress;

	private PropertyMapFlags() {
	}
}
