package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTraceGrid;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

class TraceSlice2D extends AbstractTraceGrid {
    /**
     * Constructor.
     *
     * @param owner source of the traces
     * @param os values for trace coordinates
     * @param ih values for sample coordinates
     * @param t unit type of trace sample values
     * @param i x index
     */
    TraceSlice2D(final Volume3DTraceSource owner, 
                     final Series os, final Series ih, final CurveProvider t, int i) {
        super(os, ih, t);
        this.owner = owner;
        this.index = i;
    }

    @Override protected Grid2D getTraceAt(int index) {
        return owner.volume.getTrace(this.index, index);
    }

    private final int index;

    private final Volume3DTraceSource owner;
}
