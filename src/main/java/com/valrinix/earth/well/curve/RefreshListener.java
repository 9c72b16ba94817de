package com.valrinix.earth.well.curve;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds an input row to a {@link WellCurvePanel}.
 */
class RefreshListener implements ActionListener {

	final WellCurvePanel owner;

	RefreshListener(WellCurvePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WellCurvePanel.callAddRow(owner);
	}
}
