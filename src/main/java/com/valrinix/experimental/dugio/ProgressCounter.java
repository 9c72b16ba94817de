/*
 * Counts finished items against a fixed total and reports each step to a ProgressListener as a
 * percentage; skip only counts items and reports nothing.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.logging.ProgressListener;

class ProgressCounter
{

	final ProgressListener listener;
	final long total;
	final double scale;
	long done;
	long skipped;

	private ProgressCounter(final long count, final ProgressListener listener)
	{
		this.total = count;
		this.listener = listener;
		// Example: a count of 200 gives a scale of 0.5, so the tenth advance reports 5.0.
		this.scale = 100d / count;
	}

	ProgressCounter(final long count, final ProgressListener listener, final Object marker)
	{
		this(count, listener);
	}

	void advance()
	{
		this.listener.notifyProgressPercentage((double) ++this.done * this.scale);
	}

	void skip()
	{
		this.skipped++;
	}

	boolean isComplete()
	{
		return (this.done >= this.total);
	}

}
