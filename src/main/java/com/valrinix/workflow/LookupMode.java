package com.valrinix.workflow;

/**
 * Which of the recorded values of a workflow class a lookup returns.
 */
public enum LookupMode {
	/** The final value, from the last workflow that delivered one. */
	FINAL,
	/** All values of the last committed run. */
	ALL,
	/** The first value of each stage of the last committed run. */
	STAGES
}
