package com.valrinix.workflow;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Brings the label of a {@link WorkflowPanel} up to date after a selection in
 * either of its trees.
 */
class ObserverHandler implements TreeSelectionListener {
    final WorkflowPanel owner;

    ObserverHandler(WorkflowPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        // Any selection change refreshes the label; the event's paths are not used.
        WorkflowPanel.refreshLabel(owner);
    }
}
