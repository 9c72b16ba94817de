/*
 * Yields a Long count of zero without doing any work.
 */
package com.valrinix.experimental.dugio;

import java.util.concurrent.Callable;

final class ZeroTask implements Callable
{
	public Long compute()
	{
		return 0L;
	}

	@Override
	public Object call() throws Exception
	{
		return compute();
	}
}
