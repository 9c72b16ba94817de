package com.valrinix.workflow;

/**
 * Creates the value store (session) that a workflow run starts from.
 */
public interface SessionFactory {

	/**
	 * LoadProcess calls this once per run and sets the history as the delegate of the returned
	 * store.
	 */
	ValueStore createSession();
}
