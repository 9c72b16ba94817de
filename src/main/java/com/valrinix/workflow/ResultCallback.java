package com.valrinix.workflow;

/**
 * Takes the value store (context) of a workflow run before the run uses it.
 */
public interface ResultCallback {

	/**
	 * Called before the run uses the context, so changes made here are seen by the run.
	 */
	void accept(ValueStore context);
}
