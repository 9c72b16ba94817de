package com.valrinix.util.swing;

import com.valrinix.util.ui.BackgroundTask;

/**
 * Background task that runs a {@link ProgressTask}, stores its result, closes
 * the owning dialog and reports any failure when finished.
 * 
 */
public class ReportingTask extends BackgroundTask {

	private final ProgressTask task;

	private Throwable failure = null;

	final MessageDialog outer;

	public ReportingTask(MessageDialog outer, String name, ProgressTask task,
	        int queue) {
		super(name, queue);
		this.outer = outer;
		this.task = task;

	}

	@Override
	public Object compute() {
		try {
			Object tmp = task.run();
			task.result = tmp;
			return tmp;
		} catch (Throwable t) {
			failure = t;
			return null;
		} finally {
			MessageDialog.closeDialog(this.outer);
		}

	}

	@Override
	public void onFinished() {
		// a failure in compute is reported instead of finishing the task
		if (failure != null) {
			com.valrinix.util.ExceptionHandler.handleError(failure);
			if (!SwingDialogs.loopBreak)
				return;
		}

		task.onFinished();
	}

	/** The name of the thread that runs the task, and whether it still runs. */
	public String describe() {
		return getThreadName() + (isAlive() ? " (running)" : "");
	}

	/** Reports the failure of the task, if it failed. */
	public void report() {
		if (failure != null)
			com.valrinix.util.ExceptionHandler.handleError(failure);
	}
}
