/*
 * Runs a list of Long-returning callables on a named pool of the given size and returns the sum of
 * their results.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.WrappedInterruptedException;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

final class SumFuturesCallable implements Callable<Long>
{

    final List tasks;
    final int threadCount;
    final String name;

    SumFuturesCallable(final String path, final int concurrency, final List calls)
    {
        this.name = path;
        this.threadCount = concurrency;
        this.tasks = calls;
    }

    @Override
    public Long call() throws Exception
    {
        long count = 0;
        final ExecutorService threads = TaskRunner.newNamedPool(name,threadCount);

        try
        {
            // invokeAll returns only after every task has finished, so the get calls below do not
            // wait. A failed task's cause is handed to ExceptionHandler.rethrowUnchecked.
            final List futures = threads.invokeAll(tasks);

            for (final Iterator i = futures.iterator(); i.hasNext();)
            {
                final Future task = (Future) i.next();

                count += ((Long) task.get()).longValue();
            }
        }
        catch (InterruptedException ex)
        {
            throw new WrappedInterruptedException(ex);
        }
        catch (ExecutionException ex)
        {
            ExceptionHandler.rethrowUnchecked(ex.getCause());
        }
        finally
        {
            // Shutdown runs on every path, including failures, so the pool accepts no more work
            // after this call.
            threads.shutdown();
        }
        return Long.valueOf(count);
    }
}
