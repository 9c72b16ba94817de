package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

/** The curve type of the well-tie's P-impedance (velocity times density, SampleProvider's primaryTertiary) track. */
public final class ImpedanceTrace {
    public static final CurveProvider TYPE = SpeedType.METRES_PER_SECOND_TYPE;

    private ImpedanceTrace() {
    }
}
