package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/** A grid whose rows (traces along the column axis) a subclass makes, each once when first asked for. */
public abstract class RowIndexedSample extends CombinedSlice {

    protected RowIndexedSample(Series rows, Series columns, CurveProvider range) {
        super(rows, columns, range);
    }

    @Override
    protected Grid2D computeTrace(int index) {
        // Each trace is the row at the same index.
        return computeRow(index);
    }

    /** The row at index i, or null where there is none. */
    protected abstract Grid2D computeRow(int i);
}
