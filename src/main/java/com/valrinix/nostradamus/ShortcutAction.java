/*
 * A tool action that passes its label, description, shortcut key and icon to ToolAction. When
 * fired, it has the workflow panel's controller add its interface model parameters.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class ShortcutAction extends ToolAction
{
    final WorkflowPanel owner;

    ShortcutAction(WorkflowPanel workflowPanel, String label, String description,
                   int keyevent, ImageIcon icon)
    {
        super(label, description, keyevent, icon);
        owner = workflowPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.controller.addInterfaceModelParameters();
    }
}
