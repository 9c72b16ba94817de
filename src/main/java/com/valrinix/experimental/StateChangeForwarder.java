/*
 * Change listener that ignores the event itself and forwards every change to
 * VolumeViewProduct.handleStateChange for its owner.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder implements ChangeListener {
	final VolumeViewProduct owner;

	StateChangeForwarder(VolumeViewProduct owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		VolumeViewProduct.handleStateChange(owner);
	}
}
