/*
 * Ignores the contents of every event it receives and asks its ChartView to update its labels.
 */
package com.valrinix.experimental;

import java.util.EventObject;

import com.valrinix.util.AbstractEventListener;

class EventCallbackAdapter extends AbstractEventListener {
	
	final ChartView owner;

	EventCallbackAdapter( ChartView owner ) {
    	this.owner = owner;
	}
	
	@Override
    public void handleEvent( EventObject unit ) {
    	owner.updateLabels();
    }
}
