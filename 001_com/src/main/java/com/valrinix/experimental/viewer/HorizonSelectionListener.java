package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Redraws a {@link SettingsModel} panel when the result it shows changes. */
class HorizonSelectionListener implements ChangeListener {
	final SettingsModel owner;

	HorizonSelectionListener(SettingsModel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		owner.revalidate();
		owner.repaint();
	}
}
