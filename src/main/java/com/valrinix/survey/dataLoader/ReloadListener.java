/*
 * Recounts traces on the owning HeaderMappingPanel whenever any observed property changes,
 * whatever the event's name or values.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ReloadListener implements PropertyChangeListener {
	final HeaderMappingPanel owner;
	    
	ReloadListener( HeaderMappingPanel owner ) {
		this.owner = owner ; 
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		owner.updateTraceCount();
	}

}
