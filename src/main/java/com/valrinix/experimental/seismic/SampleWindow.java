package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

/**
 * A window of a trace around a centre time: from centreTime - above to centreTime + below on the trace's
 * sample axis. minIndex and maxIndex are the first and last samples inside the window; startIndex is the
 * sample nearest the centre time (where searches from the centre start).
 */
public class SampleWindow
{
    public final Grid2D trace;
    public final float centerTime;
    public final float startTime;
    public final float endTime;
    public final int minIndex;
    public final int maxIndex;
    public final int startIndex;

    public SampleWindow(Grid2D trace, float centerTime, float above, float below)
    {
        this.trace = trace;
        this.centerTime = centerTime;
        // above and below are distances from the centre: centre 500, above 20 and below 30 give
        // 480 to 530.
        this.startTime = centerTime - above;
        this.endTime = centerTime + below;
        SampledAxis axis = trace.getBase();
        // Not clamped, so this can lie outside the trace or the window.
        this.startIndex = axis.roundIndexFloat(centerTime);
        // In this branch later times sit at lower indices, so endTime bounds the first index and
        // startTime the last.
        if (!axis.isReversed()) // not ascending (see AbstractSampleRange.isReversed)
        {
            // Clamping to 0 and size - 1 keeps a window that overhangs the trace inside it.
            this.minIndex = Math.max(0, axis.ceilIndexDouble(endTime));
            this.maxIndex = Math.min(trace.size() - 1, axis.floorIndexDouble(startTime));
        }
        else
        {
            this.minIndex = Math.max(0, axis.ceilIndexDouble(startTime));
            this.maxIndex = Math.min(trace.size() - 1, axis.floorIndexDouble(endTime));
        }
    }

    /** The window of the trace around centre. */
    public static SampleWindow create(Grid2D trace, float centre, float above, float below)
    {
        return new SampleWindow(trace, centre, above, below);
    }

    public float getStartTime()
    {
        return startTime;
    }

    public float getEndTime()
    {
        return endTime;
    }

    /** The sample values inside the window; null if no sample lies inside. */
    public float[] getSamples()
    {
        // Happens when the window falls between two samples or lies wholly off the trace.
        if (maxIndex < minIndex)
            return null;
        float[] values = new float[maxIndex - minIndex + 1];
        for (int i = 0; i < values.length; i++)
            values[i] = trace.getFloat(minIndex + i);
        return values;
    }
}
