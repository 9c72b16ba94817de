/*
 * Forwards any change event to ConvertedRangeState.refresh for the state given at construction and
 * ignores the event itself.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 class RefreshListener2 implements ChangeListener {
	final ConvertedRangeState owner;
	
	RefreshListener2(ConvertedRangeState aState) {
		owner = aState;
	}
	
	public void stateChanged(ChangeEvent changeevent) {
		ConvertedRangeState.refresh(owner);
	}
	
}
