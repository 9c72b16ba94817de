/*
 * Fans each coordinate pair out to a list of child indexers on a fixed pool of threadCount
 * threads. A fair semaphore with threadCount permits caps the tasks in flight: indexAt takes a
 * permit before it submits a ChunkTask, and the task gives it back when done. close waits for
 * every permit and then closes the children. Any task failure is stored in failure, makes later
 * tasks skip their work, and is rethrown by close.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.ValidationException;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;

@SuppressWarnings("rawtypes")
class ParallelTaskGroup implements CoordinateIndexer {
	final SeismicExporter owner;
	final String name;
	final int threadCount;
	/**
	 * Every indexAt call returns this unchanged; the children's own return values are ignored.
	 */
	final int indexReturnCode;
	final List children;
	final ThreadFactory threadFactory;
	final Executor executor;
	private final Semaphore permits;
	private Exception failure;
	
	ParallelTaskGroup(SeismicExporter owner, final String name, final int threadCount, final int indexReturnCode,
			final List children) {
		this.owner = owner;
		this.name = name;
		this.threadCount = threadCount;
		this.indexReturnCode = indexReturnCode;
		this.children = children;
		this.threadFactory = new NamedThreadFactory(strings[1] + this.name, true, new ThreadGroup(strings[1] + this.name));
		this.executor = Executors.newFixedThreadPool(this.threadCount, this.threadFactory);
		// Fairness lets waiters acquire in arrival order, including close, which waits for all
		// permits at once.
		this.permits = new Semaphore(this.threadCount, true);
		this.failure = null;
	}

	@Override
	public int indexAt(final float xCoordinate, final float yCoordinate, final int valueCount) {
	    // Blocks while threadCount tasks are running. An interrupt is swallowed and the wait
	    // retried, and the loop stops only when ExportTaskFactory.stopRequested is nonzero.
	    boolean interrupted = true;
	    do {
	        try {
	            this.permits.acquire();
	            interrupted = false;
	        } catch (InterruptedException e) {
	            // retried unless a stop was requested
	        }
	    } while (interrupted && ExportTaskFactory.stopRequested == 0);

	    this.executor.execute(new ChunkTask(this, xCoordinate, yCoordinate));
	    return this.indexReturnCode;
	}

	/**
	 * Runs on a pool thread from ChunkTask and calls each child in list order with a value count
	 * of 0. It stops after the first child if a stop was already requested when dispatch began.
	 */
	protected void dispatch(final float xCoordinate, final float yCoordinate) {
		int dispatchMarker = ExportTaskFactory.stopRequested;

		Iterator childIterator = children.iterator();

		while(childIterator.hasNext()) {
			CoordinateIndexer child = (CoordinateIndexer)childIterator.next();
			child.indexAt(xCoordinate, yCoordinate, 0);
			if(dispatchMarker != 0) {
				break;
			}
		}
	}

	@Override
	public void close() throws Exception {
		int closeMarker = ExportTaskFactory.stopRequested;
		// A failure recorded earlier is rethrown at once, without waiting for running tasks or
		// closing the children.
		if (failure != null) {
			throw failure;
		} else {
			boolean interrupted = true;
			do {
				try {
					// Holding all threadCount permits means every submitted ChunkTask has released
					// its own.
					this.permits.acquire(threadCount);
					interrupted = false;
				} catch (final InterruptedException e) {
					// retried unless a stop was requested
				}
			} while (interrupted && closeMarker == 0);

			// Checked again because tasks that finished during the wait may have recorded a
			// failure.
			if (failure != null) {
				throw failure;
			} else {
				Exception lastError = null;
				Iterator childIterator = this.children.iterator();

				while (childIterator.hasNext()) {
		            CoordinateIndexer child = (CoordinateIndexer) childIterator.next();
					// Every child is closed even if an earlier one failed; only the last exception
					// is kept and wrapped.
					try {
						child.close();
					} catch (Exception e) {
						lastError = e;
					}
					if (closeMarker != 0) {
						break;
					}
				}

				if (lastError != null) {
					throw new ValidationException(strings[0], lastError);
				}
			}
		}
	}

	static Exception getFailure(ParallelTaskGroup g) {
		return g.failure;
	}

	/**
	 * Overwrites any earlier failure, so when several tasks fail, the last one to store its
	 * exception wins.
	 */
	static Exception setFailure(ParallelTaskGroup g, Exception failure) {
		Exception tmp = g.failure = failure;
		return tmp;
	}

	static Semaphore getPermits(ParallelTaskGroup g) {
		return g.permits;
	}

	private static String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	private static char[] decodeChars(String encoded) {
		char[] buf = encoded.toCharArray(), decoded;
		if(buf.length != 1) {
			decoded = buf;
		} else {
			decoded = buf;
			buf[0] = (char)(buf[0]^0x78);
		}
		return decoded;
	}

	private static String decodeString(char[] chars) {
		int b = chars.length;
		for(int i = 0; b > i; i++) {
			chars[i] = (char)(chars[i] ^(i % 5 != 0 ? i%5 == 1 ? 0x28 : i % 5 == 2 ? 0x1a : i%5 == 3 ? 0x65 : 0x78 : 0x50));
		}
		return new String(chars).intern();
	}
}
