/*
 * Wraps one slice of a sample-filling job as a Callable, so that a data volume's samples for the
 * start-to-end range can be written into a float grid on an executor thread; call always returns
 * null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.DataVolume;

import java.util.concurrent.Callable;

final class GridWriteTask implements Callable
{
    final float[][] data;
    final int end;
    final int start;
    final DataVolume source;

    GridWriteTask(final DataVolume s, final float[][] g, final int a, final int b)
    {
        source = s;
        data = g;
        start = a;
        end = b;
    }

    @Override
    public Object call() throws Exception
    {
        // The bounds pass through unchanged, and fillSampleRange decides how they are interpreted.
        // Any exception it throws surfaces through the Future.
        VolumeSampleLoader.fillSampleRange(source, data, start, end);
        return null;
    }
}
