/*
 * Feeds each value of a series, in order, to one CoordinateIndexer at base index 0 and returns the
 * summed counts. The indexer is closed even when a call throws.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.sample.Series;
import com.valrinix.util.logging.ProgressListener;

import java.util.concurrent.Callable;

final class SampleSumTask implements Callable<Long>
{

    final ProgressListener progress;
    final Series samples;
    final CoordinateIndexer trace;

    SampleSumTask(final Series samples, final ProgressListener progress, final CoordinateIndexer trace)
    {
        this.samples = samples;
        this.progress = progress;
        this.trace = trace;
    }

    @Override
    public Long call() throws Exception
    {
        long count = 0, seq=0;

        try
        {
            final long total = samples.size();

            for (int i = 0; i < samples.size(); i++)
            {
                count += trace.indexAt(0f, samples.getFloatValue(i), 0);
                // Progress is reported before each step, so with 4 samples it reports 0, 25, 50
                // and 75, never 100.
                progress.notifyProgressPercentage(seq++ * 100f / total);
            }
        } finally
        {
            trace.close();
        }

        return count;
    }

}
