/*
 * Toolbar action tied to a workflow panel; firing it calls addEditableFluidSource on that panel's
 * controller, while its text, number and icon arguments pass unchanged to ToolAction.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Toolbar action that forwards to the workflow controller's second command.
 */
class SecondCommandAction extends ToolAction
{
    final WorkflowPanel owner;

    SecondCommandAction(WorkflowPanel workflowPanel, String s, String s1, int i, ImageIcon imageIcon) {
    super(s, s1, i, imageIcon);
            owner = workflowPanel;
        }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
    // The controller is looked up through owner on every firing rather than stored when the action
    // is built.
    owner.controller.addEditableFluidSource();
        }
}
