package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * One seismic trace: sample values along its sample axis ({@link #getBase()}).
 */
public interface TraceData extends Grid2D {

    /** The domain of the sample values. */
    CurveProvider getMetadata();

    /** The domain of the sample axis (time or depth). */
    CurveProvider getSampleUnit();

    /** The values of length samples from start on. */
    float[] getSamples(int start, int length);

    /** The length samples from offset on, as a trace. */
    TraceData subTrace(int offset, int length);

    /**
     * Narrowed to TraceData so callers need no cast.
     */
    @Override
    TraceData subGrid(int offset, int length);

    @Override
    TraceData copy();
}
