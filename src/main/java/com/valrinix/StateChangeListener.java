/*
 * Change listener that rebuilds the owning cross table panel on every state change event.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {
	final CrossTablePanel panel;

	StateChangeListener(CrossTablePanel owner) {
		panel = owner;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent) {
		CrossTablePanel.rebuildStatic(panel);
	}
}
