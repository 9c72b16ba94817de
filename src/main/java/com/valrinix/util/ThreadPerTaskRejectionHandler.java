/*
 * Rejection policy that runs each rejected task on a new thread of its own, outside the pool.
 */
package com.valrinix.util;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <p>Runs rejected tasks on a new thread.</p>
 */

final class ThreadPerTaskRejectionHandler implements RejectedExecutionHandler
{
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
	{
		try
		{
			new Thread(r).start();
			return;
		}
		catch(Exception rec)
		{
			rec.printStackTrace();

			// If the thread cannot be started, the cause is printed and rethrown as
			// RejectedExecutionException, the exception executors expect from a rejection.
			throw new RejectedExecutionException(rec);
		}
	}
}
