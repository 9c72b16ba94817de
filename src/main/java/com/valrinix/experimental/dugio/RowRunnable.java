/*
 * Worker that passes one sample value, as the y coordinate with x 0 and base index 0, to every
 * indexer in the owner's results. It adds one to the shared counter per indexer that reports any
 * match, however many. It skips its work once a failure is recorded, and always releases one
 * semaphore permit so the owner's final acquire can complete.
 */
package com.valrinix.experimental.dugio;

import java.util.Iterator;

class RowRunnable implements Runnable
{

    final ThreadedLineTask owner;
    final float value;

    RowRunnable(final ThreadedLineTask owner, final float sample)
    {
        this.owner = owner;
        this.value = sample;
    }

    @Override
    public void run()
    {
        try
        {
            if (this.owner.failure != null)
                return;
            this.processRow(value);
        }
        catch (final Exception ex)
        {
            this.owner.failure = ex;
        }
        finally
        {
            this.owner.semaphore.release();
        }
    }

    private void processRow(final float sample)
    {
        for (final Iterator i = this.owner.results.iterator(); i.hasNext();)
        {
            final CoordinateIndexer task = (CoordinateIndexer) i.next();
            final int matchCount = task.indexAt(0f, sample, 0);
            if (0 < matchCount)
                this.owner.matchCount.incrementAndGet();
        }
    }
}
