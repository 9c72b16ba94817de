/*
 * Swing listener that closes its owning SettingsDialog each time the action it is registered on
 * fires.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTriggerListener implements ActionListener {
	final SettingsDialog owner;

	ActionTriggerListener(SettingsDialog settingsDialog) {
		owner = settingsDialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.closeDialog();
	}
}
