/*
 * Forwards each change event to its CrossplotPanel through applyModelSelection, ignoring the
 * event's contents.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefresher implements ChangeListener {
	final CrossplotPanel owner;

	ChangeRefresher(CrossplotPanel owner) {
		this.owner=owner;
	}

	public void stateChanged(ChangeEvent e) {
		owner.applyModelSelection();
	}
}
