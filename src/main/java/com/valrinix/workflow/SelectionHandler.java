/*
 * Tree selection listener that rejects the new selection when the chosen ProcessNode is incomplete
 * or the model reports it unavailable for the panel's current data.
 */
package com.valrinix.workflow;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class SelectionHandler implements TreeSelectionListener {

	SelectionHandler(ProcessEditorPanel panel) {
		owner = panel;
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		ProcessNode node = (ProcessNode) ProcessEditorPanel
				.treeOf(owner).getLastSelectedPathComponent();
		// No node is selected, so there is nothing to check.
		if (node == null) {
			return;
		}

		if ((!node.isComplete())
				|| (!owner.model.isAvailable(ProcessEditorPanel.currentDataOf(owner),
						node))) {
			ProcessEditorPanel.treeOf(owner).setSelectionRow(
					-1);
		}
	}

	final ProcessEditorPanel owner;
}
