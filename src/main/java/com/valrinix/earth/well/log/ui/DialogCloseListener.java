/*
 * Hides the given dialog when its action fires, such as the unit panel's close button.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseListener implements ActionListener {
	final UnitInfoPanel unitInfoPanel;
	final JDialog dialog;

	DialogCloseListener(UnitInfoPanel info, JDialog dialog) {
		this.unitInfoPanel = info;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Hiding a modal dialog lets the earlier setVisible(true) call on it return to its caller.
		dialog.setVisible(false);
	}
}
