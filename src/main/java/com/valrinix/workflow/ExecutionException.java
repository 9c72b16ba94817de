package com.valrinix.workflow;

/**
 * Failure of a workflow execution, reported to the user by the run panel.
 */
public class ExecutionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers need not declare it.
	 */
	public ExecutionException(String message, Throwable cause) {
		super(message, cause);
	}
}
