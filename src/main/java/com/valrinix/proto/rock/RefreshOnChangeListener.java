/*
 * Turns every Swing change event into refresh(false) on the owning RockPanel, ignoring the event's
 * source.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshOnChangeListener implements ChangeListener {
	final RockPanel owner;

	RefreshOnChangeListener(RockPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		owner.refresh(false);
	}
}
