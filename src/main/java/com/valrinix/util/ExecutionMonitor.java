package com.valrinix.util;

import java.util.concurrent.Executor;

/**
 * The executor that background work of the program runs on.
 */
public final class ExecutionMonitor {

	private ExecutionMonitor() {
	}

	/** The pool that the program's lazily worked out values run on too. */
	public static Executor getExecutor() {
		// Whatever Thunk.sharedPool holds when called, not a pool of its own.
		return Thunk.sharedPool;
	}
}
