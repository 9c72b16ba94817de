package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

/** The curve type of the well-tie's S-impedance (SampleProvider's secondaryTertiary) track. */
public final class ReflectivityTrace {
    public static final CurveProvider TYPE = VelocityType2.METRES_PER_SECOND;

    /**
     * Holds only TYPE and is never instantiated.
     */
    private ReflectivityTrace() {
    }
}
