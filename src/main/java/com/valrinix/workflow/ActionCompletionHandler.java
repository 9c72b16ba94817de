/*
 * Re-enables the panel's remove and run buttons when a watched process reports a result or a
 * refresh, undoing what RunAction disabled before starting the run.
 */
package com.valrinix.workflow;

class ActionCompletionHandler implements ProcessListener {
	final RunAction action;

	ActionCompletionHandler(RunAction action) {
		this.action = action;
	}

	@Override
	public void onChanged(TaskResult result) {
		ProcessSectionPanel.removeButtonOf(this.action.panel).setEnabled(true);
		ProcessSectionPanel.runButtonOf(this.action.panel).setEnabled(true);
	}

	@Override
	public void onRefresh() {
		ProcessSectionPanel.removeButtonOf(this.action.panel).setEnabled(true);
		ProcessSectionPanel.runButtonOf(this.action.panel).setEnabled(true);
	}
}
