package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTraceGrid;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

/**
 * trace grid reading the gathers of its owner at a fixed trace index
 */
class GatherTrace extends AbstractTraceGrid
{
    final int traceIndex;
    final Volume2DLineGathers owner;

    GatherTrace(Volume2DLineGathers owner, Series a, Series b, CurveProvider curve, int traceIndex)
    {
        super(a, b, curve);
        this.owner = owner;
        this.traceIndex = traceIndex;
    }

    /**
     * get trace for the specified position at this trace index
     *
     * @param pos int position
     * @return Grid2D
     */
    @Override
    protected Grid2D getTraceAt(int pos)
    {
        return owner.getTrace4(traceIndex, pos);
    }
}
