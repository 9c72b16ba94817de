/*
 * Button handler that commits pending changes on the settings panel's horizon model and then
 * removes one horizon sample from a propagator.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.experimental.viewer.model.horizon.HorizonSample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HorizonPropagateAction implements ActionListener {
	final HorizonPropagator propagator;
	final HorizonSample horizon;
	final HorizonSettingsPanel toolbar;

	HorizonPropagateAction(HorizonSettingsPanel horizonSettingsPanel, HorizonPropagator propagator,
			HorizonSample horizon) {
		this.toolbar = horizonSettingsPanel;
		this.propagator = propagator;
		this.horizon = horizon;
	}

	/**
	 * The commit comes first, so edits already made are saved before the propagator drops the
	 * point.
	 */
	public void actionPerformed(ActionEvent e) {
		this.toolbar.horizonModel.commitChanges();
		this.propagator.removePoint(horizon);
	} 
}
