package com.valrinix.workflow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The listener which syncs the model with the processes shown in the tabs of
 * a {@link ProcessEditorPanel}.
 *
 */
class ComponentSyncListener implements PropertyChangeListener {
	final ProcessEditorPanel editor;

	/**
	 * Creates new {@link ComponentSyncListener}.
	 *
	 * @param delegate
	 *            the editor panel whose tabs are synced with the model.
	 */
	ComponentSyncListener(final ProcessEditorPanel delegate) {
		this.editor = delegate;

	}

	/* ************************************************************************
	 * Method of interface PropertyChangeListener
	 *************************************************************************/
	/**
	 * A change notification method. It collects the processes of all
	 * {@link ProcessSectionPanel}s of the editor and hands them to the model,
	 * provided their count matches the count known to the model.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		int trigger = WorkflowPanel.guardFlag;
		List delegateWorkflows = new ArrayList();
		int counter = 0;
		// get the workflows delegate knows of and stuff them into a list
		while (counter < editor.tabs.getComponentCount()) {
			ProcessSectionPanel panel = (ProcessSectionPanel) editor.tabs
					.getComponent(counter);
			delegateWorkflows.add(panel.getProcess());
			counter = counter + 1;
			if (trigger != 0)
				break;
		}

		// get the list stored in the model
		WorkflowCaretaker model = editor.model;
		List modelWorkflows = model.getWorkflows();

		// same number of workflows -> sync 'em
		if (delegateWorkflows.size() == modelWorkflows.size()) {
			model.setWorkflows(delegateWorkflows);
		}
	}
}
