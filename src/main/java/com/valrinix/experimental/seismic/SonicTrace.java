package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

/** The curve type of the well-tie's S velocity (SampleProvider's secondary) track. */
public final class SonicTrace {
    /**
     * The P velocity track shares this one instance as its curve type.
     */
    public static final CurveProvider TYPE = SeismicMarker.INSTANCE;

    /**
     * Holds only the constant, so it is never instantiated.
     */
    private SonicTrace() {
    }
}
