/*
 * Forwards each Swing change event to the owning ComboOptionsModel's fireItemsChanged, so a change
 * elsewhere refreshes its items.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/* package */ class ChangeRelay implements ChangeListener {

    final ComboOptionsModel owner;
	
	ChangeRelay(ComboOptionsModel owner) {
		this.owner = owner;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		this.owner.fireItemsChanged();
	}
}
