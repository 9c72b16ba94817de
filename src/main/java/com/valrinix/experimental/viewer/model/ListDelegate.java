/*
 * Supplies, as its computed value, the item list of the given ViewerModel2, read through getList
 * each time compute runs.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Thunk;

import java.util.List;

class ListDelegate extends Thunk {

	final ViewerModel2 source;

	ListDelegate(ViewerModel2 source) {
		this.source = source;
	}

	@SuppressWarnings("rawtypes")
	public List getList() {
		return source.getItems();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Object compute() {
		return getList();
	}
}
