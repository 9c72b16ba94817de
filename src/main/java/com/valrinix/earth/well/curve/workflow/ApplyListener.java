/*
 * Handles an apply action by adding a node, with no first argument, to the panel's model using the
 * panel's workflow context, then refreshing the panel's mode display.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.workflow.WorkflowCaretaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
	final CurveFilterEntryPanel panel;
	ApplyListener(CurveFilterEntryPanel elementPanel) {
		panel = elementPanel;
	}	

	@Override
	public void actionPerformed(ActionEvent ae) {
		WorkflowCaretaker wc = panel.getWorkflowContext();
		CurveFilterEntryPanel.getModelOf(panel).addNode(null, wc);
		CurveFilterEntryPanel.refreshModePanelOf(panel);
	}
}
