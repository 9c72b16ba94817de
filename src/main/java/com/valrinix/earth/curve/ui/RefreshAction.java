/*
 * When the menu item fires, asks the model behind the plot's chart panel to start a new track.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {

	final CurvePlot owner;
	RefreshAction(CurvePlot cplot) {
		super();
		this.owner = cplot;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CurvePlot.getChartPanel(owner).getModel().newTrack();
	}
}
