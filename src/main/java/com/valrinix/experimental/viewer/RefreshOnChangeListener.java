/*
 * Change listener that refreshes the dialog's volumes on every state change, whatever the event
 * holds.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshOnChangeListener implements ChangeListener {

	RefreshOnChangeListener(HorizonPropertyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		HorizonPropertyDialog.refreshVolumesOf(dialog);
	}

	final HorizonPropertyDialog dialog;
}
