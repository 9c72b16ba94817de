/*
 * Pushes the source of each change event into the trace editor's listeners value.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeRelay implements ChangeListener {
	final TraceEditor controller;

	StateChangeRelay(TraceEditor controller) {
		this.controller = controller;
	}

	public void stateChanged(ChangeEvent e) {
		controller.listeners.setValue(e.getSource());
	}
}
