/*
 * Action listener that hands every action to RangeDialog.restoreFrom for the dialog passed at
 * construction; the event itself is never read.
 */
package com.valrinix.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondControllerAction implements ActionListener {

	final RangeDialog controller;

	/**
	 * @param controller the controller to set
	 */
	SecondControllerAction(final RangeDialog controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		RangeDialog.restoreFrom(controller);

	}
}
