/*
 * Trace grid whose series and curve provider go to AbstractTraceGrid, while each trace is fetched
 * from a SampleView by index.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTraceGrid;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

final class ListSampleSource extends AbstractTraceGrid
{

    ListSampleSource(Series first, Series second, CurveProvider curves, SampleView view)
    {
        super(first, second, curves);
        sampleSource = view;
    }

    protected Grid2D getTraceAt(int index)
    {
        // Throws ClassCastException if the view holds something other than a Grid2D at that index.
        return (Grid2D)sampleSource.get(index);
    }

    final SampleView sampleSource;
}
