/*
 * Swing action that, when fired, asks its owning WorkflowPanel's controller to add modelling
 * parameters; name, description, mnemonic and icon go to ToolAction.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class ControllerAction extends ToolAction {

	final WorkflowPanel owner;

	ControllerAction(WorkflowPanel owner, String name, String description, int mnemonic, ImageIcon icon) {
		super(name, description, mnemonic, icon);
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.controller.addModellingParameters();
	}
}
