/*
 * Passes item selections from a selectable component to the owning LocationPanel, which then
 * updates its fields.
 */
package com.valrinix.earth.location.ilcl;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectListener implements ItemListener {
	final LocationPanel owner;

	SelectListener(LocationPanel panel) {
		this.owner = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// The value 1 is ItemEvent.SELECTED, so deselection events are ignored and only the newly
		// chosen item triggers an update.
		if (event.getStateChange() == 1) {
			LocationPanel.updateFields(owner);
		}
	}

}
