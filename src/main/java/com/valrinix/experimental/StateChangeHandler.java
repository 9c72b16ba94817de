package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Recomputes its owner (a comparison volume, or the intersection of two horizons) when one of its inputs changes. */
class StateChangeHandler implements ChangeListener {
	final Object owner;

	StateChangeHandler(ComparisonVolumeProduct owner) {
		this.owner = owner;
	}

	StateChangeHandler(IntersectionSampleView owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (owner instanceof ComparisonVolumeProduct)
			ComparisonVolumeProduct.recompute((ComparisonVolumeProduct) owner);
		else
			IntersectionSampleView.triggerRecompute((IntersectionSampleView) owner);
	}
}
