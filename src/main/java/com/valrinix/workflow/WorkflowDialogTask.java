/*
 * Background task whose compute step hands the stored workflows to the run panel's execute method
 * and yields null.
 */
package com.valrinix.workflow;

import com.valrinix.util.ui.BackgroundTask;

class WorkflowDialogTask extends BackgroundTask {
	final WorkflowModel[] workflows;
	final RunPanel callback;

	WorkflowDialogTask(RunPanel callback, String title, int mode,
			WorkflowModel[] workflows) {
		 super (title, mode);
		this.callback = callback;
		this.workflows = workflows;
	}

	@Override
	public Object compute() {
		this.callback.execute(this.workflows);
		return null;
	}
}
