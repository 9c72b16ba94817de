/*
 * Lazily reads the owner's current sample through the owner's static accessor; it is built without
 * dependencies through Thunk's no-argument constructor.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.util.Thunk;

class SampleDataTask extends Thunk {
	final AbstractHorizonModel owner;
	SampleDataTask(AbstractHorizonModel owner){
		this.owner = owner;
	}
	protected SparseGrid getSampleData() {
		return AbstractHorizonModel.getCurrentSample(owner);
	}
	@Override
	protected Object compute() {
		return getSampleData();
	}
}
