package com.valrinix.experimental.viewer;

import java.util.List;

import com.valrinix.earth.HorizonSet;

/**
 * Immutable bundle of a horizon set, an enabled flag and an item list, read through static
 * package-level accessors that take the holder as their argument.
 */
public class LocationHolder {
	
	private final HorizonSet location;
	private final boolean enabled;
	private final List items;
	
	public LocationHolder(final HorizonSet set, final boolean enabled, final List items) {
		this.location = set;
		this.enabled = enabled;
		this.items = items;
	}

	static boolean isEnabled(final LocationHolder spset) {
		return spset.enabled;
	}

	static HorizonSet getLocation(final LocationHolder spset) {
		return spset.location;
	}

	static List getItems(final LocationHolder spset) {
		return spset.items;
	}


	/**
	 * False for both a null list and an empty one.
	 */
	static boolean hasItems(final LocationHolder spset) {
		return spset.items != null && !spset.items.isEmpty();
	}
}
