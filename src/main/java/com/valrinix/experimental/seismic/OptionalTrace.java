package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.Grid2D;

public class OptionalTrace {
    /**
     * Construct an OptionalTrace.
     *
     * @param trace  the HeaderAccessor of the seismic trace, or <code>null</code>
     *               if no such trace was found
     * @param sampleLine the data samples, possibly <code>null</code>
     */
    public OptionalTrace(HeaderAccessor trace, Grid2D sampleLine) {
        this.trace = trace;
        this.sampleLine = sampleLine;
    }

    /**
     * The HeaderAccessor of the seismic trace, or <code>null</code> if the
     * trace is not present.
     */
    public final HeaderAccessor trace;

    /**
     * The data samples at this trace, possibly <code>null</code>.
     */
    public final Grid2D sampleLine;

    /**
     * Return a flag indicating whether the trace is present.
     * @return true if the trace is present, otherwise <code>false</code>
     */
    public boolean isPresent() {
        return trace != null;
    }
}
