/*
 * Wraps a TreeSet ordered by FaceTriangulator.getVertexOrder(). The static getItems returns that
 * same live set, not a copy.
 */
package com.valrinix.earth;

import java.util.TreeSet;

class SortedItemSet {

	private final TreeSet items;

	private SortedItemSet() {
		this.items = new TreeSet(FaceTriangulator.getVertexOrder());
	}

	SortedItemSet(Object imposedOrder) {
		this();
	}
	
	static TreeSet getItems(SortedItemSet itemSet) {
		return itemSet.items;
	}
}
