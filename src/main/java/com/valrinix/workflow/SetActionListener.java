package com.valrinix.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

/**
 * Rebuilds the task tree of a {@link WorkflowPanel} from the current workflows
 * when the tree is used.
 */
class SetActionListener implements ActionListener {
    final WorkflowPanel owner;
    final Set masks;

    SetActionListener(WorkflowPanel owner, Set masks) {
        this.owner = owner;
        this.masks = masks;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The masks set is held as given, so later changes to it apply to the next rebuild.
        owner.buildTree(masks);
    }
}
