/*
 * Unchecked exception for workflow failures; WorkflowPanel catches it when a result's accept(null)
 * cannot produce a value during a tree search.
 */
package com.valrinix.workflow;

public class WorkflowException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WorkflowException() {
	}

	public WorkflowException(String message, Throwable cause) {
		super(message, cause);
	}

	public WorkflowException(String message) {
		super(message);
	}

	public WorkflowException(Throwable cause) {
		super(cause);
	}
}
