package com.valrinix.nostradamus;

import com.valrinix.util.ui.BackgroundTask;

/**
 * A background task that refreshes the controller's workflow and returns it
 */
class DeferredValueTask extends BackgroundTask
{
	final MixingWorkflowController owner;

	DeferredValueTask(final MixingWorkflowController mixingWorkflowController, String string, int i)
	{
		super(string, i);
		owner = mixingWorkflowController;
	}

	@Override
	public Object compute()
	{
		MixingWorkflowController.getWorkflow(owner).runAllProcesses();
		return MixingWorkflowController.getWorkflow(owner);
	}
}
