/*
 * On a change, takes the pending title text from the settings, clears it and shows it as an error
 * dialog. A null title does nothing.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ui.ErrorDialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 class MessageListener implements ChangeListener {
	final ViewerSettings owner;
	
	MessageListener(ViewerSettings settings) {
		owner = settings;
	}
	
	public void stateChanged(ChangeEvent changeevent) {
		String title = (String)owner.titleText.getValue();
		if (title == null)
			return;
		// Clearing before the dialog means a later change event finds null and does not show the
		// same message again.
		owner.titleText.setValueNotify(null);
		ErrorDialogs.showError(null, title);
	}
	
}
