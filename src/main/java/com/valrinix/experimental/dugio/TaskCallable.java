package com.valrinix.experimental.dugio;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.WrappedInterruptedException;

import java.util.concurrent.Callable;

/**
 * A Callable that runs the tasks of a TaskRunner, in parallel when
 * more than one thread is requested.
 */
class TaskCallable implements Callable {
	final TaskRunner runner;
	final int index;

	TaskCallable(TaskRunner runner, int index) {
		this.runner=runner;
		this.index=index;
	}

	public Long compute() {
		try {
			if (index>1)
				return runner.runParallel(index);
			return runner.runSequential();
		} catch (WrappedInterruptedException x) {
			throw x;
		} catch (Exception x) {
			ExceptionHandler.rethrowUnchecked(x);
		}
		return 0L;
	}

	@Override
	public Object call() throws Exception {
		return compute();
	}
}
