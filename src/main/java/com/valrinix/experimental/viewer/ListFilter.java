/*
 * Adapts ListFilterOwner.accessSplitSegments to a functional-java one-argument function over
 * lists.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.List;

class ListFilter implements F {

	final ListFilterOwner owner;

	ListFilter(final ListFilterOwner _listFilterOwner) {
		owner = _listFilterOwner;
	}

	/**
	 * Delegates to the owner's filter logic.
	 */
	public List applyFilter(final List _modelList) {
		return ListFilterOwner.accessSplitSegments(owner, _modelList);
	}

	@Override
	public Object f(Object o) {
		// The argument must be a List; any other type fails the cast.
		return applyFilter((List) o);
	}

}
