/*
 * Action listener that passes each action to RangeDialog.applyFrom with the dialog it was built
 * with, without reading the event.
 */
package com.valrinix.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstControllerAction implements ActionListener {
	final RangeDialog controller;

	FirstControllerAction(final RangeDialog controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		RangeDialog.applyFrom(controller);
	}
}
