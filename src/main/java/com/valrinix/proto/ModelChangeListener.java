/*
 * Forwards every state change from a panel value to its owning list's fireChange, ignoring the
 * event itself.
 */
package com.valrinix.proto;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {
	
	final DerivedModelList owner; 
	
	ModelChangeListener(DerivedModelList owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		
		owner.fireChange();
	}
	
}
