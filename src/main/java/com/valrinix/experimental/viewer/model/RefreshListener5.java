package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Re-reads the selection from the viewer when its display mode or horizon products change. */
class RefreshListener5 implements ChangeListener {
	final SelectionChangeHandler owner;

	RefreshListener5(SelectionChangeHandler owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The event and its source are not read; every change runs the same full refresh.
		SelectionChangeHandler.refresh(owner);
	}
}
