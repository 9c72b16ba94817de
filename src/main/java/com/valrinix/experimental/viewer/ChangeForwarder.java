package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Brings the curve renderer's label overlays up to date when a source they are placed by changes. */
class ChangeForwarder implements ChangeListener {
	final WellCurveRenderer owner;

	ChangeForwarder(WellCurveRenderer owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The event is not read. Any change of any source refreshes all overlays.
		owner.refresh();
	}
}
