package com.valrinix.experimental.nd.tools;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

/** A trace wrapped for clipping: TraceMappingView clips a mapped trace to its bounds. */
public final class CONSTANT_K {
    private final Grid2D trace;

    private CONSTANT_K(Grid2D trace) {
        this.trace = trace;
    }

    public static CONSTANT_K wrap(Grid2D trace) {
        return new CONSTANT_K(trace);
    }

    /** The part of the trace within the range of the bounds' values; null if none is. */
    public Grid2D clip(Series bounds) {
        // Only the extreme values of the bounds are used, whatever their order, narrowed to float
        // for the clamp.
        return trace.clamp((float) bounds.getMinValue(), (float) bounds.getMaxValue());
    }
}
