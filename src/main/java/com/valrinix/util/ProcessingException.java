package com.valrinix.util;

/**
 * Checked failure of a processing step (a workflow process that cannot turn
 * its input into output), as a workflow process reports it.
 */
public class ProcessingException extends ValidationException2 {

	public ProcessingException(String message) {
		super(message);
	}

	private static final long serialVersionUID = 1L;
}
