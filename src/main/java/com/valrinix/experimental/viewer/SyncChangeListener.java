/*
 * When the view's horizon is pending, a change event sets both the value model and the binding's
 * model to null, then passes the event on to the view's model listener; otherwise the event is
 * ignored.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SyncChangeListener implements ChangeListener {
    
    final HorizonView owner;
    
    SyncChangeListener(HorizonView owner) {
	this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
	if (HorizonView.horizonOf(owner).isPending()) {
	    HorizonView.valueModelOf(owner).setValue(null);
	    HorizonView.bindingOf(owner).model.setValue(null);
	    HorizonView.modelListenerOf(owner).stateChanged(e);
	}
    }


}
