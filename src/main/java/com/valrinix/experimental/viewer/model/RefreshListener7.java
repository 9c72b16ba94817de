/*
 * Change listener that asks ChangeTrackingBinding to refresh its binding on every event, whatever
 * the event's source.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener7 implements ChangeListener {
	final ChangeTrackingBinding binding;

	RefreshListener7(
			ChangeTrackingBinding binding) {
		this.binding = binding;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		ChangeTrackingBinding.refresh(this.binding);
	}
}
