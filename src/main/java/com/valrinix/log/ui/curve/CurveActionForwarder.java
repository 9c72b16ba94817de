/*
 * Action listener that calls CurveSelectorPanel.startLoading for its panel on every action,
 * without reading the event.
 */
package com.valrinix.log.ui.curve;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurveActionForwarder implements ActionListener {
	final CurveSelectorPanel owner;

	CurveActionForwarder(final CurveSelectorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		CurveSelectorPanel.startLoading(owner);
	}
}
