/*
 * A function that turns an item name into the matching ViewerModel3, looked up by key in the
 * registry.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

class NameToItemLookup implements F {

	final ViewerCurveRegistry lookup;

	NameToItemLookup(ViewerCurveRegistry model) {
		this.lookup = model;
	}

	public ViewerModel3 findItem(String itemName) {
		// A null name returns null at once, so the registry is never asked about null.
		return itemName == null ? null : lookup.viewByKey(itemName);
	}

	@Override
	public Object f(Object a) {
		return findItem((String) a);
	}

}
