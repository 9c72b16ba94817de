/*
 * Chained binding that maps the located seismic position to that position's locked flag.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class RowResultSource extends ChainedBinding {
	
	final DataFilterOwner owner;

	RowResultSource(DataFilterOwner owner,
			ValueWrapper locate) {
		super(locate);
		this.owner = owner;
	}

	/**
	 * When there is no position, the result is a new ObservableValue holding false, and a fresh
	 * one is created on every such call.
	 */
	protected ObservableValue getRowResult(SeismicPositionModel position) {
		return position == null ? new ObservableValue(null, Boolean.valueOf(false)) : position.lockedFlag;
	}

	@Override
	protected ObservableValue createChild(Object item) {
		return getRowResult((SeismicPositionModel) item);
	}
}
