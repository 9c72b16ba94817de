package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

/** The curve type of the well-tie's density (SampleProvider's tertiary) track. */
public final class DensityTrace {
    public static final CurveProvider TYPE = DefaultUnit.INSTANCE;

    /**
     * Holds only TYPE and is never instantiated.
     */
    private DensityTrace() {
    }
}
