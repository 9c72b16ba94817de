/*
 * Turns each trace position visited for a block into a queued LongValue that pairs a linear offset
 * with the sample extracted at the task's slice z.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.interpolation.PairConsumer;
import com.valrinix.util.WrappedInterruptedException;

class BrickCallback implements PairConsumer
{
	final int w2;
	final int h2;

	final BlockTask outer;

	BrickCallback(BlockTask outer, int w2, int h2)
	{
		this.outer = outer;
		this.w2 = w2;
		this.h2 = h2;
	}

	@Override
	public void accept(int x2, int y2)
	{
		// With w2 = 10, h2 = 4 and z = 1, position (2, 3) gives (2*10 + 3)*4 + 1 = 93.
		long offset = ((x2 * w2) + y2) * h2 + outer.z;
		try
		{
			outer.queue.put(
				new LongValue(offset,
					ExportTaskFactory.extractTraceSample(outer.volume, outer.mapWriter, x2,
							   y2, outer.z),
							   null));
		}
		catch (InterruptedException ex)
		{
			// put blocks while the queue is full, and an interrupt there is rethrown unchecked so
			// that BlockTask.run can end.
			throw new WrappedInterruptedException(ex);
		}
	}
}
