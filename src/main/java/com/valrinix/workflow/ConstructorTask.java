/*
 * Progress task that runs a copy of a workflow model and builds a process host from that run's
 * results, for WorkflowModel.createViaConstructor.
 */
package com.valrinix.workflow;

import com.valrinix.util.swing.ProgressTask;

import java.lang.reflect.Constructor;
import java.util.List;

class ConstructorTask extends ProgressTask {
	final Constructor constructor;
	final WorkflowModel owner;

	ConstructorTask(WorkflowModel owner, Constructor constructor) {
		this.owner = owner;
		this.constructor = constructor;
	}

	@Override
	public Object run() {
		try {
			List results = (new ProcessRunner(0)).execute(new WorkflowModel(
					this.owner));
			SingleProcessHolder holder = new SingleProcessHolder(results);
			ProcessHost host = (ProcessHost) this.constructor.newInstance(holder);
			return host;
		} catch (Exception e) {
			return e;
		}
	}
}
