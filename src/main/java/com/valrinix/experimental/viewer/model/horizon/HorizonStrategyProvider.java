/*
 * Builds the snapping transform a horizon's picks get, recomputed when one of the given change
 * sources changes: the identity while the horizon's toggle is off, else a peak, trough or
 * zero-crossing finder picked by the extremum property, with the threshold as its window.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.horizon.ParabolicPeakInterpolator;
import com.valrinix.experimental.horizon.SampleTransform;
import com.valrinix.experimental.horizon.ZeroCrossing;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/** The snapping a horizon's picks get: none while snapping is off, else to its extremum kind within the window. */
class HorizonStrategyProvider extends Thunk {
    final Horizon horizon;

    HorizonStrategyProvider(Horizon horizon1, ChangeSource[] sources) {
        super(sources);
        horizon = horizon1;
    }

    @Override
    protected Object compute() {
        // The toggle is unboxed as a Boolean, so it must hold one before snapping is computed.
        if (!((Boolean) horizon.toggleProperty.getValue()).booleanValue())
            return SampleTransform.IDENTITY;
        double window = ((Number) horizon.thresholdProperty.getValue()).doubleValue();
        switch ((ExtremumKind) horizon.extremumProperty.getValue()) {
            case PEAK: return new ParabolicPeakInterpolator(window, true);
            case TROUGH: return new ParabolicPeakInterpolator(window, false);
            case ZERO_INCREASING: return new ZeroCrossing(window, true);
            // Any extremum kind besides the three above gets a zero crossing with the flag false.
            default: return new ZeroCrossing(window, false);
        }
    }
}
