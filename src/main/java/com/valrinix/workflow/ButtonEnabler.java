/*
 * Re-enables the remove and run buttons of the panel reached through the owning RunActionListener,
 * on a process result and on a refresh alike.
 */
package com.valrinix.workflow;

class ButtonEnabler implements ProcessListener {
	final RunActionListener owner;

	ButtonEnabler(RunActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(TaskResult result) {
		ProcessSectionPanel.removeButtonOf(this.owner.owner).setEnabled(true);
		ProcessSectionPanel.runButtonOf(this.owner.owner).setEnabled(true);
	}

	@Override
	public void onRefresh() {
		ProcessSectionPanel.removeButtonOf(this.owner.owner).setEnabled(true);
		ProcessSectionPanel.runButtonOf(this.owner.owner).setEnabled(true);
	}
}
