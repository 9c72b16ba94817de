package com.valrinix.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the workflow of a {@link ProcessSectionPanel}; its buttons stay
 * disabled until the run reports back.
 */
class RunActionListener implements ActionListener {
	final ProcessSectionPanel owner;

	RunActionListener(ProcessSectionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Both buttons are disabled before the run. ButtonEnabler is registered before runInline,
		// so the run's report can't come before anyone listens.
		ProcessSectionPanel.removeButtonOf(this.owner).setEnabled(false);
		ProcessSectionPanel.runButtonOf(this.owner).setEnabled(false);
		this.owner.addListener(new ButtonEnabler(this));
		this.owner.runInline();
	}
}
