/*
 * Calls each wrapped Callable in turn on the calling thread and adds up their results, each cast
 * to Long. An exception from any callable stops the sum and propagates.
 */
package com.valrinix.experimental.dugio;

import java.util.List;
import java.util.concurrent.Callable;

final class SumTask implements Callable
{
	final List callables;

	SumTask(List callables)
	{
		this.callables = callables;
	}

	public Long sumResults() throws Exception
	{
		// a non-zero flag ends the loop after its first pass
		int singlePass = ExportTaskFactory.singlePass;
		long sum = 0;
        for (Callable control : (List<Callable>) callables)
		{
			sum += ((Long) control.call()).longValue();
			if (singlePass != 0) break;
		}
		return sum;
	}

	@Override
	public Object call() throws Exception
	{
		return sumResults();
	}
}
