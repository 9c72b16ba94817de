/*
 * Passes every change event on to the owning layer options panel's refresh, whatever the event
 * carries.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefreshListener implements ChangeListener {

	final LayerOptionsPanel owner;

	ChangeRefreshListener(final LayerOptionsPanel _outer) {
		owner = _outer;
	}

	@Override
	public void stateChanged(final ChangeEvent _ce) {
		LayerOptionsPanel.refresh(owner);
	}

}
