package com.valrinix.workflow;

/**
 * A workflow run that was stopped before its end (WellLogWindow reports it as a cancel, beside the other workflow
 * failures).
 */
public class WorkflowStopException extends WorkflowException {
	/**
	 * A fixed value keeps the serialised form readable when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
}
