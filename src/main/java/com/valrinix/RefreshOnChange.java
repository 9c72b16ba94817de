/*
 * A ChangeListener that answers every change event by asking the held SelectionSource to refresh
 * its header, ignoring the event contents.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshOnChange implements ChangeListener {
	
	final SelectionSource owner;

	RefreshOnChange(SelectionSource panel) {
		this.owner = panel;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		owner.refreshHeader();
	}
}
