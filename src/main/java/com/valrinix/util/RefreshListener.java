/*
 * Rebuilds a FormPanel2 through its static invokeRebuild each time a Swing change event arrives.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshListener implements ChangeListener {

	final FormPanel2 target;
	
	RefreshListener(FormPanel2 target) {
		this.target = target;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		FormPanel2.invokeRebuild(this.target);
	}
}
