package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The save panel's save button: saves the polyline once it is checked (saveIfValid). */
class ActionRelay implements ActionListener {
	final SavePanelBuilder owner;

	ActionRelay(SavePanelBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The check is made by saveIfValidFor on every click, not here.
		SavePanelBuilder.saveIfValidFor(owner);
	}
}
