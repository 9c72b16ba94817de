package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractRecord;

/** The volumes of an RMO sample product: each pick weighted by the value the product reads from it (its coefficient). */
class SampleValueFactory extends VolumeProductFactory2 {
	final RMOSampleProduct owner;

	SampleValueFactory(RMOSampleProduct owner) {
		super(owner, owner.gatherCache);
		this.owner = owner;
	}

	@Override
	protected float weightOf(AbstractRecord rec) {
		// Weights come from the product's valueOf, which is the ParabolicCurve coefficient for RMO
		// samples.
		return owner.valueOf(rec);
	}
}
