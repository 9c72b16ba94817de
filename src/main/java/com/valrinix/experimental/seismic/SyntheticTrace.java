package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

/** The curve type of the well-tie's time (the well's time curve) track. */
public final class SyntheticTrace {
    /**
     * The time track shares this one instance as its curve type.
     */
    public static final CurveProvider TYPE = MillisecondUnit.INSTANCE;

    /**
     * Holds only the constant, so it is never instantiated.
     */
    private SyntheticTrace() {
    }
}
