package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the polyline's points again in the save panel's table when the polyline changes. */
class DirtyChangeListener implements ChangeListener {
	final SavePanelBuilder owner;

	DirtyChangeListener(SavePanelBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The whole table is rebuilt from the polyline, whatever part of it changed.
		SavePanelBuilder.refreshView(owner);
	}
}
