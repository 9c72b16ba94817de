package com.valrinix.survey.dataLoader;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the project summary when the wizard's page or file list changes.
 */
class StateChangeForwarder implements ChangeListener {
	final ProjectSummaryPanel owner;

	StateChangeForwarder(ProjectSummaryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		ProjectSummaryPanel.refreshPanel(owner);
	}
}
