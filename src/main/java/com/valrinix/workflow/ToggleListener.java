package com.valrinix.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An implementation of {@link ActionListener} which resets the
 * {@link WorkflowPanel} to its defaults when its calculate button gets
 * selected.
 * 
 */
class ToggleListener implements ActionListener {
	/**
	 * Indicates the {@link WorkflowPanel} the calculate button of which this
	 * {@link ToggleListener} was set to.
	 * 
	 * @see #actionPerformed(ActionEvent)
	 */
	final WorkflowPanel workflowPanel;

	/**
	 * Creates new {@link ToggleListener}.
	 * 
	 * @param panel
	 *            the panel the calculate button is part of.
	 */
	ToggleListener(final WorkflowPanel panel) {
		this.workflowPanel = panel;
	}

	/**
	 * The action performer. Resets the panel to the default when the
	 * calculate button is selected.
	 * 
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// only act when the button is selected
		if (WorkflowPanel.getCalculateButton(workflowPanel).isSelected()) {
			workflowPanel.resetToDefault();
		}
	}
}
