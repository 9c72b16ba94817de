package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/** A grid whose rows are traces a subclass gives by traceAt. */
public abstract class TraceSeries extends AbstractTraceGrid {

    protected TraceSeries(Series rows, Series columns, CurveProvider range) {
        super(rows, columns, range);
    }

    @Override
    protected Grid2D getTraceAt(int i) {
        return traceAt(i);
    }

    /** The trace of row index, or null. */
    protected abstract Grid2D traceAt(int index);
}
