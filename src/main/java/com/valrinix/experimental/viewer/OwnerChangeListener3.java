/*
 * Change listener that refreshes the owning ProductFormPanel's ranges on every state change,
 * whatever the event holds.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerChangeListener3 implements ChangeListener {
	final ProductFormPanel owner;
	OwnerChangeListener3(ProductFormPanel owner) {
		this.owner = owner;
	}
	@Override
	public void stateChanged(ChangeEvent e) {
		ProductFormPanel.refreshRangesOf(owner);
	}
}
