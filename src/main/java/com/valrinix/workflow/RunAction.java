/*
 * Click handler that disables the panel's remove and run buttons, starts all processes through the
 * editor panel, then registers an ActionCompletionHandler that re-enables both buttons.
 */
package com.valrinix.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunAction implements ActionListener {
	final ProcessEditorPanel action;
	final ProcessSectionPanel panel;

	RunAction(ProcessSectionPanel panel, ProcessEditorPanel action) {
		this.panel = panel;
		this.action = action;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ProcessSectionPanel.removeButtonOf(this.panel).setEnabled(false);
		ProcessSectionPanel.runButtonOf(this.panel).setEnabled(false);
		this.action.runAllProcesses();
		this.action.addListener(new ActionCompletionHandler(this));
	}
}
