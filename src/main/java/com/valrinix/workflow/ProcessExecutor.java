package com.valrinix.workflow;

import com.valrinix.util.ValidationException2;

import java.util.List;

/**
 * Processes the workflow model calculation item
 */
 public interface ProcessExecutor {
	/**
	 * Runs the model process
	 *
	 * @param process The item to process
	 * @return The result of the process
	 */
	List execute(final WorkflowModel process) throws InterruptedException, ValidationException2;
}
