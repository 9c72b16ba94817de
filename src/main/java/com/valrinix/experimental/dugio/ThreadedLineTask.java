/*
 * Writes one named attribute across many line stores in parallel, one row per value of a combined
 * sample axis. call first builds an output document and CoordinateIndexer for each store that has
 * the attribute, merging each axis into a RangeAccumulator. It then dispatches one RowRunnable per
 * combined sample to a fixed pool, throttled by a fair semaphore with concurrency permits. Next it
 * takes back all permits and checks the failure field that workers set. Finally it closes every
 * indexer and returns the shared match counter.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.SampleSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.RangeAccumulator;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.ValidationException;
import com.valrinix.util.swing.ProgressTask2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

final class ThreadedLineTask implements Callable<java.lang.Long>
{

	/**
	 * Limits how many rows are queued or running at once; each RowRunnable releases one permit
	 * when done.
	 */
	final Semaphore semaphore;
	final ProgressTask2 progress;
	final List lines;
	final List files;
	final ThreadFactory threadFactory;
	final ExecutorService executor;
	final SampleSpec mapper;
	final String attribute;
	final AtomicLong matchCount;
	final int threadCount;
	final String name;
	/**
	 * Indexers in store order. They are filled before any row is dispatched, so workers only read
	 * a complete list.
	 */
	final List results;
	/**
	 * Written by workers and by the close loop; a later failure replaces an earlier one.
	 */
	Exception failure;

	private static String[] strings = new String[] {
		decodeChars(toXorChars("")), decodeChars(toXorChars("")) };

	ThreadedLineTask(final String name, final int concurrency, final List lines, final List files, final String attributeName, final SampleSpec mapper, final ProgressTask2 progress, final AtomicLong matchCountTotal)
	{
		super();
		this.name = name;
		this.threadCount = concurrency;
		this.lines = lines;
		this.files = files;
		this.attribute = attributeName;
		this.mapper = mapper;
		this.progress = progress;
		this.matchCount = matchCountTotal;

		this.threadFactory = new NamedThreadFactory(ThreadedLineTask.strings[1] + name, true, new ThreadGroup(ThreadedLineTask.strings[1] + name));
		// Pool and semaphore are built per instance, so each task has its own threadCount threads.
		this.executor = Executors.newFixedThreadPool(concurrency, this.threadFactory);
		this.semaphore = new Semaphore(concurrency, true);

		this.results = new ArrayList();
		this.failure = null;
	}

	@Override
	public Long call() throws Exception
	{

		final RangeAccumulator accumulator = new RangeAccumulator(CurveProvider.DEFAULT);

		for (int i = 0; i < this.lines.size(); i++)
		{
			final File outputFile = (File) this.files.get(i);
			final SeismicLineStore store = (SeismicLineStore) this.lines.get(i);
			// A store without this attribute yields null and gets no document, no indexer and no
			// axis values.
			final Volume2DLine line = store.getLine(this.attribute);

			if (line != null)
			{
                Series axis;
                if (this.mapper == null)
					axis = line.getPrimaryAxis();
				else
					axis = this.mapper.resolve(this.attribute, line.getPrimaryAxis());

                final SeismicUnit unit = (SeismicUnit) line.getUnit();
                final AbstractRecordWriter doc = DugioTasks.documentFor(outputFile, this.attribute, axis, null, unit);
				final CoordinateIndexer task = DugioTasks.lineTaskFor(line, doc);

				this.results.add(task);
				accumulator.include(axis);
			}
		}
		final Series samples = accumulator.finish();

		long seq = 0;
		final long total = samples.size();

		for (int i = 0; i < samples.size(); i++)
		{

            final float sampleValue = samples.getFloatValue(i);

			// Blocks until a permit frees; an interrupt is discarded and the acquire retried.
			while (true)
			{ // Loop until the semaphore is acquired.
				try
				{
					this.semaphore.acquire();
					break;
				} catch (final InterruptedException ex)
				{
					// Retry the acquire.
				}
			}
			final RowRunnable runnable = new RowRunnable(this, sampleValue);

			this.executor.execute(runnable);
			// Reported when a row is dispatched, not when it finishes.
			this.progress.notifyProgressPercentage(seq++ * 100f / total);

		}
		// Checked only after every row is dispatched; rows sent after a failure return at once in
		// RowRunnable. Throwing here skips the permit wait and the closing of indexers.
		if (this.failure != null)
			throw this.failure;

		// Taking all threadCount permits succeeds only after every dispatched row has released its
		// own, so this acts as a barrier before closing.
		while (true)
		{
			try
			{
				// Wait until every worker has released its permit.
				this.semaphore.acquire(this.threadCount);
				break;
			} catch (final InterruptedException ex)
			{
				// Retry the acquire.
			}
		}

		if (this.failure != null)
			throw this.failure;

		// Every indexer is closed even if an earlier close throws; the last close failure is
		// wrapped below.
		final Iterator i = this.results.iterator();

		while (i.hasNext())
		{
			final CoordinateIndexer task = (CoordinateIndexer) i.next();

			try
			{
				task.close();
			} catch (final Exception ex)
			{
				this.failure = ex;
			}
		}
		if (this.failure != null)
			throw new ValidationException(ThreadedLineTask.strings[0], this.failure);

		// Because the counter is shared across buildSummaryTask's tasks, this value includes
		// matches counted for other attributes so far.
		return this.matchCount.get();
	}

	// XOR-decodes a string literal.
	private static char[] toXorChars(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x32;
		return chars;
	}

	private static String decodeChars(final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			final int key;
			switch (i % 5)
			{
				case 0:
					key = 46;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
