/*
 * On every change event, resets the overlay's markers and then refreshes it, in that order,
 * through static accessors on ConeMarkerOverlay.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshChangeListener4 implements ChangeListener {
    
    final ConeMarkerOverlay owner;
    
    RefreshChangeListener4(ConeMarkerOverlay owner) {
	this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
	ConeMarkerOverlay.callResetMarkers(owner);
	ConeMarkerOverlay.callRefresh(owner);
    }


}
