/*
 * A Runnable that, when run, refreshes the displayMode of the viewer reached through the owning
 * task.
 */
package com.valrinix.experimental.viewer.model;

class DeferredUpdate implements Runnable {

	final ExecuteTask owner;

	DeferredUpdate(ExecuteTask task) {
		this.owner = task;
	}

	@Override
	@SuppressWarnings({"RawUseOfParameterizedType"})
	public void run() {
		owner.owner.viewer.displayMode.refresh();
	}
}
