/*
 * Weights records by their Poisson ratio and reuses the axis set-up of PickStateBase.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.DispersionModel;
import com.valrinix.util.ValueWrapper;

class PickSizeProvider extends PickStateBase {
	final RMOModel owner;

	PickSizeProvider(RMOModel owner, ValueWrapper value) {
		super(owner, value);
		this.owner = owner;
	}

	protected float size(DispersionModel model) {
		return model.getPoissonRatio();
	}

	@Override
	protected float weightOf(AbstractRecord entry) {
		// Records passed in must be DispersionModel instances; any other record throws
		// ClassCastException.
		return size((DispersionModel) entry);
	}
}
