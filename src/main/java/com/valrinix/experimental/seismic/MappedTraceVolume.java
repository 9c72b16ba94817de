package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.sample.AbstractTraceGrid;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

class MappedTraceVolume extends AbstractTraceGrid
{
    final FilteredVolume4D mapping;
    final NullableRealFunction traceSource;

    MappedTraceVolume(FilteredVolume4D _maps, Series x, Series y, CurveProvider _domain, NullableRealFunction _traceSource)
    {
        super(x, y, _domain);
        this.mapping = _maps;
        this.traceSource = _traceSource;

    }

    @Override
    protected Grid2D getTraceAt(int axisIndex)
    {
        return (Grid2D) traceSource.value(rowAxis.coordinateAt(axisIndex));
    }

}
