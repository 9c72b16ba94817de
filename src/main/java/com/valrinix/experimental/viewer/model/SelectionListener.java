/*
 * Passes each change of the section model's changeValue to the owning view model, calling
 * updateViewOffset with the current value cast to SeismicSource.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.SeismicSource;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 class SelectionListener implements ChangeListener {
	final ViewModelBase owner;
	
	SelectionListener(ViewModelBase vModel) {
		owner = vModel;
	}
	
	public void stateChanged(ChangeEvent changeevent) {
		owner.updateViewOffset((SeismicSource) owner.sectionModel.changeValue.getValue());
	}
	
}
