/*
 * Runs a list of Callable tasks that each return a Long, either one after another or on a fixed,
 * named thread pool, and sums the results. An optional CoordinateIndexer is closed when a run
 * ends, whether it succeeds or fails. Timings are measured only when the logger accepts INFO.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.WrappedInterruptedException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Local and multithreaded (using java.util.concurrent.ExecutorService)
 * execution of java.util.concurrent.Callable tasks with Long return values.
 * The long values are accumulated for each task and returned when all tasks
 * complete. If a task throws an exception, it is rethrown.
 */
public class TaskRunner {
	private final String name;
	private final List tasks;
	private CoordinateIndexer resource;

	public final static ThreadGroup threadGroup=new ThreadGroup(decodeString(decodeChars("")));
	protected static Logger logger = Logger.getLogger(TaskRunner.class.getName());

	TaskRunner(String name, CoordinateIndexer resource, List subTasks) {
		this.name=name;
		this.resource=resource;
		tasks=subTasks;
	}

	/**
	 * Clearing the field after closing means the repeated close calls in the run methods close the
	 * resource at most once.
	 */
	public void close() throws Exception {
		if (resource!=null) {
			resource.close();
			resource=null;
		}
	}

	public Callable taskFor(int threads) {
		return new TaskCallable(this, threads);
	}

	/**
	 * Calls each task on the caller's thread in list order and adds up its Long result. A task
	 * exception leaves the loop, and the finally block closes the resource before the exception
	 * propagates. When stopRequested is non-zero, only the first task runs.
	 */
	public long runSequential() throws Exception {
		int i = ExportTaskFactory.stopRequested;
		do {
			try {
				long start=logger.isLoggable(Level.INFO) ? System.nanoTime() : 0;
				long accum=0L;

				int count=1;
				int total=tasks.size();

				for (Object o : tasks) {
					Callable callable = (Callable) o;
					long t0=logger.isLoggable(Level.INFO) ? System.nanoTime() : 0;
					// The unboxing cast requires each task to return a non-null Long.
					long result=(Long) callable.call();
					accum+=result;
					// count advances only inside this FINE branch, so it numbers tasks only in the
					// log output.
					if (logger.isLoggable(Level.FINE))
						logger.fine(String.format(strings[1], count++, total, (System.nanoTime()-t0)*1E-6, result));
					if (i!=0)
						break;
				}
				close();

				if (logger.isLoggable(Level.INFO))
					logger.fine(String.format(strings[0], (System.nanoTime()-start)*1E-6, accum, name));
				return accum;
			} finally {
				close();
			}
		} while (false);
	}

	/**
	 * Threads come from NamedThreadFactory with strings[2] plus the given name as their prefix,
	 * and they are placed in the shared threadGroup.
	 */
	public static ExecutorService newNamedPool(String name, int threadCount) {
		return Executors.newFixedThreadPool(threadCount, new NamedThreadFactory(strings[2]+name, true, threadGroup));
	}

	/** Callers name runParallel also run. */
	public long run(int threads) throws Exception {
		return runParallel(threads);
	}

	/**
	 * Hands each task to a new pool of the given size, wrapped in an AccumulatingTask with the
	 * shared total, error slot and latch, then blocks until the latch is released.
	 */
	public long runParallel(int threads) throws Exception {
		int i = ExportTaskFactory.stopRequested;
		do {
			try {
				long start=logger.isLoggable(Level.INFO) ? System.nanoTime() : 0;
				ExecutorService exec = newNamedPool(name, threads);

				final AtomicReference total = new AtomicReference(0L);
				final AtomicReference error = new AtomicReference();

				final CountDownLatch latch = new CountDownLatch(tasks.size());

				for (Object o : tasks) {
					Callable task = (Callable) o;
					exec.execute(new AccumulatingTask(this, error, task, total, latch));
					if (i!=0)
						break;
				}

				try {
					// An interrupt during the wait stops the pool's threads with shutdownNow and
					// is rethrown as a WrappedInterruptedException.
					latch.await();
				} catch (InterruptedException x) {
					exec.shutdownNow();
					throw new WrappedInterruptedException(x);
				}
				// A task error stored in the shared slot is rethrown only after the wait returns,
				// before the total is read.
				if (error.get()!=null)
					throw (Exception) error.get();
				close();

				long accum=(Long)total.get();

				if (logger.isLoggable(Level.INFO))
					System.err.printf(strings[3], (System.nanoTime()-start)*1E-6, accum, name);

				return (Long) total.get();
			} finally {
				close();
			}
		} while (false);
	}


	private static String[] strings = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))};

	private static char[] decodeChars(String s) {
		char[] res=s.toCharArray();
		if (res.length== 1)
			res[0]^=0x1e;
		return res;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, il = chars.length; i < il; i++) {
			char c = chars[i];
			switch (i%5) {
				case 0: chars[i] = (char) (c ^ (char) 0x25); break;
				case 1: chars[i] = (char) (c ^ (char) 0x4); break;
				case 2: chars[i] = (char) (c ^ (char) 0x6c); break;
				case 3: chars[i] = (char) (c ^ (char) 0x23); break;
				default: chars[i] = (char) (c ^ (char) 0x1e); break;
			}
		}
		return new String(chars).intern();
	}
}
