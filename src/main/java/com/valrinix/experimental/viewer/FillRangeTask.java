/*
 * Callable that wraps one call to SampleViewer.fillSamples, passing the view, function, grid array
 * and from/to bounds exactly as given. A slice of the grid array can thus be handed to an executor
 * as its own task. It returns null, so callers get no result from call.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;

import fj.F;

import java.util.concurrent.Callable;

final class FillRangeTask
    implements Callable
{

    FillRangeTask(SampleView view, F f, Grid2D grids[], int from, int to)
    {
        source = view;
        function = f;
        items = grids;
        start = from;
        end = to;
    }

    public Object call()
        throws Exception
    {
        SampleViewer.fillSamples(source, function, items, start, end);
        return null;
    }

    final SampleView source;
    final F function;
    final Grid2D items[];
    final int start;
    final int end;
}
