/*
 * Forwards every change event to SeismicViewerModel.onModelChanged for the model given at
 * construction and ignores the event itself.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 class ModelChangeListener implements ChangeListener {
	final SeismicViewerModel model;
	
	ModelChangeListener(SeismicViewerModel model1) {
		model = model1;
	}
	
	public void stateChanged(ChangeEvent changeevent) {
		SeismicViewerModel.onModelChanged(model);
	}
	
}
