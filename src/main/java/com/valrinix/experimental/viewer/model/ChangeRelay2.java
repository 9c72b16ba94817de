/*
 * Forwards every change event to HorizonListModel.refresh for one target list model and ignores
 * the event's contents.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRelay2 implements ChangeListener {

	final HorizonListModel target;
	
	ChangeRelay2(HorizonListModel target) {
		this.target = target;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent dum) {
		HorizonListModel.refresh(target);
		
	}

}
