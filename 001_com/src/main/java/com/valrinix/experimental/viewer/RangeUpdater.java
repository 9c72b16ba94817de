package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** When the coordinate type changes between map coordinates and others: the volume ranges are looked up again. */
class RangeUpdater implements ChangeListener {
	final HorizonPropertyDialog dialog;

	RangeUpdater(HorizonPropertyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		HorizonPropertyDialog.refreshVolumesOf(dialog);
	}
}
