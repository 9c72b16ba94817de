package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Enables the save panel's controls while the polyline has a value (its binding is set). */
class ToggleListener implements ChangeListener {
	final SavePanelBuilder owner;

	ToggleListener(SavePanelBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		SavePanelBuilder.setControlsEnabledFor(owner, SavePanelBuilder.getSettings(owner).binding.getValue() != null);
	}
}
