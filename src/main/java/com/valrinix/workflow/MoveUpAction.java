/*
 * Swing action that asks the panel's workflow to move the panel's current step up when the action
 * fires.
 */
package com.valrinix.workflow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveUpAction extends AbstractAction {
    final WorkflowEntryPanel panel;

    MoveUpAction(final WorkflowEntryPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        WorkflowEntryPanel.getWorkflow(this.panel).moveUp(WorkflowEntryPanel.getStep(this.panel));
    }
}
