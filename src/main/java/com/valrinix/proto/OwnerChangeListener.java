package com.valrinix.proto;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes a change of the curve a well property model is built on to the model's own listeners.
 */
class OwnerChangeListener implements ChangeListener {
	final WellPropertyModel owner;

	OwnerChangeListener(WellPropertyModel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.fireStateChanged();
	}
}
