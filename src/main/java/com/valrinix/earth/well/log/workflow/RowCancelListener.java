package com.valrinix.earth.well.log.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowCancelListener implements ActionListener {

	final ToolBarRemover toolBar;

	final LogBlockingWorkflow owner;

	RowCancelListener(final LogBlockingWorkflow workflowResult, final ToolBarRemover p) {
		owner = workflowResult;
		toolBar = p;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		toolBar.removeItems();
		owner.rebuildLayout();

	}
}
