/*
 * Thunk whose computation returns the point list of the wrapped CurveEntryList, read through the
 * overridable getSourceList.
 */
package com.valrinix.earth;

import com.valrinix.util.Thunk;

import java.util.List;

class ListBackedSource extends Thunk {

	final CurveEntryList source;
	
	ListBackedSource(CurveEntryList source) {
		this.source = source;
	}

	protected List getSourceList() {
		return source.getPoints();
	}
	@Override
	protected Object compute() {
		return getSourceList();
	}
}
