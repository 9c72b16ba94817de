/*
 * Holds one computed value with two lists, items and extras, set once in the constructor and
 * returned as given by the getters.
 */
package com.valrinix.earth;

import java.util.List;

public final class ComputedResult {
	private final Object value;
	private final List items, extras;
	
	public ComputedResult(Object value,List items, List extras) {
		this.value = value;
		this.items = items;
		this.extras = extras;
	}

	public Object getValue() {
		return value;
	}
	public List getItems() {
		return items;
	}
	public List getExtras() {
		return extras;
	}
}
