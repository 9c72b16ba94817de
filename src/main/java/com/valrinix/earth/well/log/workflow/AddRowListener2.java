/*
 * Handles the add button above the row table: each click appends a row with no preset operation to
 * the owning workflow, then redraws the row table.
 */
package com.valrinix.earth.well.log.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener2 implements ActionListener {

	final LogBlockingWorkflow owner;

	/**
	 * @param log_blocking_parameter_panel
	 */
	AddRowListener2(final LogBlockingWorkflow log_blocking_parameter_panel) {
		owner = log_blocking_parameter_panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.addRow("");
		owner.rebuildLayout();
	}

}
