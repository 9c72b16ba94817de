/*
 * Thunk over the given sources that asks the owner's sampler for a DataVolume, using the current
 * seismic unit and radius value, and yields null while the sampler is not ready.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class SampleComputation extends Thunk {
	final HorizonLayer6 owner;

	SampleComputation(HorizonLayer6 owner, ChangeSource[] sources) {
		super(sources);
		this.owner = owner;
	}

	protected DataVolume computeSample() {
		return owner.sampler.isReady() ? owner.sampler
				.computeSample((SeismicUnit) owner.unitModel.seismic.getValue(),
						((Float) owner.sampler.radius.getValue()).floatValue())
				: null;
	}

	@Override
	protected Object compute() {
		return this.computeSample();
	}
}
