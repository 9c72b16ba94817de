/*
 * Runnable that hands a TaskResult to a ProcessListener's onChanged when it is run.
 */
package com.valrinix.workflow;

class ResultDispatch implements Runnable {
	final ProcessListener handler;

	final TaskResult result;

	ResultDispatch(ProcessEditorPanel owner, ProcessListener handler,
			TaskResult result) {
		this.owner = owner;
		this.handler = handler;
		this.result = result;
	}

	final ProcessEditorPanel owner;

	@Override
	public void run() {
		handler.onChanged(result);
	}
}
