/*
 * Wraps one call of SampleViewer.fillSamples over the index range from start to end as a Callable,
 * so that the range can be submitted to an executor. It always returns null, so a caller waits on
 * its Future only for completion or an exception.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;

import fj.F;

import java.util.concurrent.Callable;

/** Copies the samples of one index range that the filter keeps, for {@link SampleViewer}'s pooled workers. */
final class SampleFillTask implements Callable<Object>
{
    final SampleView samples;
    final F filter;
    final Grid2D[] data;
    final int start;
    final int end;

    SampleFillTask(final SampleView samples, final F filter, final Grid2D[] data, final int start, final int end)
    {
        this.samples = samples;
        this.filter = filter;
        this.data = data;
        this.start = start;
        this.end = end;
    }

    @Override
    public Object call() throws Exception
    {
        SampleViewer.fillSamples(samples, filter, data, start, end);
        // Any exception from fillSamples leaves call unchanged, and an executor passes it on
        // through the Future's get.
        return null;
    }
}
