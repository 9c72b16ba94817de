/*
 * Functional-java predicate that reports whether a given List contains the SeismicLine captured at
 * construction. The match goes through the list's equals-based contains.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.List;

import com.valrinix.experimental.SeismicLine;

class ItemContainsFilter implements F {
	
	final SeismicLine item;
	final DndToViewMapper owner;
	
	ItemContainsFilter(DndToViewMapper owner,SeismicLine item) {
		this.owner = owner;
		this.item = item;
	}
	
	public Boolean containsItem(List t) {
		return t.contains(item);
	}

	@Override
	public Object f(Object a) {
		// The raw argument is cast to List, so any other type throws ClassCastException.
		return containsItem((List) a);
	}
}
