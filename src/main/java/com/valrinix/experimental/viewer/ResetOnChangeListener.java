/*
 * Refreshes the renderer's coordinate thunk on a change event only when the renderer is flagged
 * dirty, clearing the flag before the refresh so repeated events cause one refresh.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ResetOnChangeListener implements ChangeListener {
    
    final HorizonRenderer owner;
    
    ResetOnChangeListener(HorizonRenderer owner) {
	this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
	if (HorizonRenderer.isDirty(owner)) {
	    HorizonRenderer.setDirty(owner, false);
	    owner.coordinateThunk.refresh();
	}
    }

   
}
