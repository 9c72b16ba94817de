package com.valrinix.workflow;

import java.util.EventListener;

/**
 * Listens to a process: told when the process delivers a changed result and
 * when it has been refreshed.
 */
public interface ProcessListener extends EventListener {

	/**
	 * Called when the process has changed some of its content.
	 *
	 * @param result the result describing the change
	 */
	void onChanged(TaskResult result);

	/** Called when the process has been refreshed (run through to its end). */
	void onRefresh();
}
