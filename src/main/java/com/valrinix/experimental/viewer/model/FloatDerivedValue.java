/*
 * A Thunk built on the given change sources whose value is the owner's maxAlpha, passed through
 * ViewerModel.toPercentOf.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class FloatDerivedValue extends Thunk {

	final ViewerModel owner;

	FloatDerivedValue(ViewerModel model, ChangeSource[] items) {
		super(items);
		this.owner = model;
	}

	protected Float computeFloat() {
		// The cast to Float means maxAlpha must hold a Float or null.
		return ViewerModel.toPercentOf(owner, (Float) owner.maxAlpha.getValue());
	}

	@Override
	protected Object compute() {
		return computeFloat();
	}
}
