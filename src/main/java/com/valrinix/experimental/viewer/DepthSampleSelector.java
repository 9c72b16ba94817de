package com.valrinix.experimental.viewer;

import fj.F2;
import fj.P2;

/** The well path's samples (the pair's second part) while the well lies within the display scale (metres) of the section line (the pair's first part); null hides the track. */
class DepthSampleSelector implements F2 {
    final WellCurveRenderer owner;

    DepthSampleSelector(WellCurveRenderer owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object pair, Object scale) {
        if (pair == null || scale == null)
            return null;
        Double distance = (Double) ((P2) pair)._1();
        // A null distance, or one beyond the scale, hides the track. A distance equal to the scale
        // still shows it; for example, 40 against 50 shows.
        return distance != null && distance <= ((Number) scale).doubleValue() ? ((P2) pair)._2() : null;
    }
}
