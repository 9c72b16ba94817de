package com.valrinix.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Brings the label and buttons of a {@link WorkflowPanel} up to date when its
 * result tree is used.
 */
class ResetActionListener implements ActionListener {
    final WorkflowPanel owner;

    ResetActionListener(WorkflowPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        WorkflowPanel.refreshLabel(owner);
    }
}
