/*
 * Forwards every change event to the panel's refreshCurves, ignoring what the event holds.
 */
package com.valrinix.proto;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener implements ChangeListener {
	final LogCurveSelectionPanel target;

	RefreshListener(LogCurveSelectionPanel owner) {
		this.target = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		target.refreshCurves();
	}

}
