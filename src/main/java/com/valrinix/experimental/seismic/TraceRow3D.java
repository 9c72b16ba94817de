package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTraceGrid;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

class TraceRow3D extends AbstractTraceGrid {

    /**
     * Constructor.
     *  @param os values for trace coordinates
     * @param ih values for sample coordinates
     * @param t unit type of trace sample values
     * @param i fixed second index
     */
    TraceRow3D(Volume3DTraceSource owner, Series os, Series ih, CurveProvider t, int i) {
        super(os, ih, t);
        this.index = i;
        this.owner = owner;
    }

    @Override protected Grid2D getTraceAt(int i) {
        return owner.volume.getTrace(i, index);
    }

    private final Volume3DTraceSource owner;

    private final int index;

}
