package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

/** The curve type of the well-tie's P velocity (SampleProvider's primary) track. */
public final class VelocityTrace {
    /**
     * The S velocity track shares this one instance as its curve type.
     */
    public static final CurveProvider TYPE = DefaultNamedUnit.INSTANCE;

    /**
     * Holds only the constant, so it is never instantiated.
     */
    private VelocityTrace() {
    }
}
