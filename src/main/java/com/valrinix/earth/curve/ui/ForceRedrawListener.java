package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Requests a forced update whenever an action is performed.
 *
 */
class ForceRedrawListener implements ActionListener {

	final CurveScaleDialog owner;

	ForceRedrawListener(CurveScaleDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev) {
		ScaleSettings settings = CurveScaleDialog.getScaleSettings(owner);
		settings.setForceUpdate(true);
	}

}
