package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes a rock's check panel when the name it shows changes.
 */
class PropertyChangeRelay2 implements ChangeListener {
	final RockCheckPanel owner;

	PropertyChangeRelay2(RockCheckPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The whole panel is refreshed on any change event, whatever its source.
		RockCheckPanel.refreshPanel(owner);
	}
}
