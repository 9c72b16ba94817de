/*
 * Action listener that passes each action to RangeDialog.hideFrom with its dialog and ignores the
 * event.
 */
package com.valrinix.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdControllerAction implements ActionListener {
	final RangeDialog controller;

	ThirdControllerAction(final RangeDialog controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		RangeDialog.hideFrom(controller);
	}
}
