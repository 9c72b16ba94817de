/*
 * When the row's remove button is pressed, removes that FunctionRow from the owning
 * FunctionListPanel's row list and rebuilds the panel, using that panel's static package helpers.
 */
package com.valrinix.earth.horizon.process.source;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowRemoveListener implements ActionListener {
	final FunctionRow row;
	final FunctionListPanel owner;

	RowRemoveListener(final FunctionRow row, final FunctionListPanel owner) {
		this.row = row;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Uses row.owner; FunctionRow passes its own owner in, so both fields refer to the same
		// panel.
		FunctionListPanel.getRows(row.owner).remove(row);
		FunctionListPanel.refreshPanelOf(row.owner);
	}

}
