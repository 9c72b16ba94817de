package com.valrinix.workflow;

/**
 * Thrown when a value store holds no value for a key or reference.
 */
public class LookupException extends WorkflowException {
	private static final long serialVersionUID = 1L;

	/**
	 * Message only, no cause; catches of WorkflowException take it too.
	 */
	public LookupException(String message) {
		super(message);
	}
}
