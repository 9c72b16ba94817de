/*
 * Forwards every change event to RockDetailPanel.refresh for the panel given at construction, so
 * any watched change triggers that panel's refresh.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DetailRefreshListener implements ChangeListener {
	@Override
	public void stateChanged(ChangeEvent e) {
		RockDetailPanel.refresh(panel);
	}

	final RockDetailPanel panel;

	DetailRefreshListener(RockDetailPanel p) {
		panel = p;
	}
}
