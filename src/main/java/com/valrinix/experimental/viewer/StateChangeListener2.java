/*
 * Forwards every change event to the navigator's selection update through the static accessor; the
 * event itself is not read.
 */
package com.valrinix.experimental.viewer;

import static com.valrinix.experimental.viewer.ItemNavigator.accessUpdateSelection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener2 implements ChangeListener {
	final ItemNavigator owner;

	StateChangeListener2(ItemNavigator owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		accessUpdateSelection(owner);
	}
}
