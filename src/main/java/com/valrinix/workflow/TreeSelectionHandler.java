package com.valrinix.workflow;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Takes the result selected in the model (history) tree of a
 * {@link WorkflowPanel} as the panel's selection.
 */
class TreeSelectionHandler implements TreeSelectionListener {
    final WorkflowPanel treeView;

    TreeSelectionHandler(WorkflowPanel treeView) {
        this.treeView = treeView;
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        try
        {
            WorkflowResult selectedOne = (WorkflowResult) WorkflowPanel.getModelTree(treeView).getSelectedValue();
            WorkflowPanel.setSelectionEvent(treeView, event);
            treeView.setSelectedItem(selectedOne);
        }
        catch (ClassCastException e)
        {
            treeView.setSelectedItem(null);
        }
    }
}
