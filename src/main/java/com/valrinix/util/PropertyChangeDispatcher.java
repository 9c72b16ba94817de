/*
 * Runnable that captures a property change event so it can be fired later on the given
 * EdtPropertyChangeSupport, at whatever time and on whatever thread run is called.
 */
package com.valrinix.util;

import java.beans.PropertyChangeEvent;

 class PropertyChangeDispatcher implements Runnable {

	PropertyChangeDispatcher(final EdtPropertyChangeSupport source,
			final PropertyChangeEvent event){
		this.source = source;
		this.event = event;
	}
	
	/** {@inheritDoc} */
	public void run() {
		source.firePropertyChange(event);
	}
	final PropertyChangeEvent event; 
	final EdtPropertyChangeSupport source;
}
