/*
 * Button or menu listener that tells its owning editor panel to delete the current step.
 */
package com.valrinix.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction implements ActionListener {

	ResetAction(ProcessEditorPanel panel) {
		owner = panel;
	}

	final ProcessEditorPanel owner;

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.deleteCurrentStep();
	}
}
