package com.valrinix.experimental.dugio;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Runnable that calls a Callable task, adds its result to a shared
 * total and records any exception.
 */
class AccumulatingTask implements Runnable {
	final AtomicReference error;
	final Callable task;
	final AtomicReference total;
	final CountDownLatch latch;
	final TaskRunner runner;

	AccumulatingTask(TaskRunner runner, AtomicReference error, Callable task, AtomicReference total, CountDownLatch latch) {
		this.runner = runner;
		this.error=error;
		this.task=task;
		this.total=total;
		this.latch=latch;
	}

	@Override
	public void run() {
		try {
			if (error.get()!=null)
				return;

			Long result=(Long)task.call();
			synchronized (total) {
				total.set(((Long)total.get())+result);
			}
		} catch (Exception x) {
			error.set(x);
		} finally {
			latch.countDown();
		}
	}
}
