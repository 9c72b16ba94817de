/*
 * Toolbar action tied to a workflow panel; firing it calls addSimpleFluidMix on that panel's
 * controller, and its other constructor arguments pass unchanged to ToolAction.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Toolbar action that forwards to the workflow controller's first command.
 */
class FirstCommandAction extends ToolAction
{
    final WorkflowPanel owner;
	
	FirstCommandAction(WorkflowPanel workflowPanel, String s, String s1, int i, ImageIcon imageIcon) {
        super(s, s1, i, imageIcon);
		owner = workflowPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
    // The controller is read through owner at each firing, so a replaced controller is used.
    owner.controller.addSimpleFluidMix();
	}
}
