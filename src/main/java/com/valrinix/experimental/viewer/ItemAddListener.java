package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 class ItemAddListener implements ChangeListener {
     final PolylineViewer owner;
     
     ItemAddListener(PolylineViewer viewer) {
		this.owner = viewer;
	}
    
    @Override
    public synchronized void stateChanged(ChangeEvent e) {
         MouseGesture newDown = ((MouseGesture) PolylineViewer.getSourceValue(this.owner).get());
         PolylineViewer.getPendingEvents(this.owner).add(newDown);
         
         this.owner.reset(); // a full redraw: drawFrame drains the pending events on the GL thread
     }
 }
