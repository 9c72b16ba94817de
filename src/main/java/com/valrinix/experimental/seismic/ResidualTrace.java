package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

/** The curve type of the well-tie's Vp/Vs ratio (SampleProvider's primarySecondary) track. */
public final class ResidualTrace {
    public static final CurveProvider TYPE = UnknownUnit.INSTANCE;

    /**
     * Holds only TYPE and is never instantiated.
     */
    private ResidualTrace() {
    }
}
