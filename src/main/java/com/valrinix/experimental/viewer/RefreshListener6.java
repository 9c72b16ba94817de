/*
 * Calls refreshAll on the curve set for every change event.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener6 implements ChangeListener {
	final CurveSet owner;
	RefreshListener6(CurveSet curveSet) {
		owner = curveSet;
	}
	@Override
	public void stateChanged(ChangeEvent event_) {
		owner.refreshAll();
	}
}
