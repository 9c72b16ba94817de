/*
 * Function that pairs a well log's curve, sampled along the segments of the well source's pending
 * rectangle, with the log's points; it returns null while there is no pending rectangle.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.SampleCurve;
import com.valrinix.experimental.PolylinePath;

import fj.F;
import fj.P;
import fj.P2;

class WellDepthPairFunction implements F {
    final com.valrinix.experimental.viewer.model.ViewModelBase wellSource;
    final WellCurveRenderer factory;

    WellDepthPairFunction(WellCurveRenderer factory, com.valrinix.experimental.viewer.model.ViewModelBase wellSource) {
        this.factory = factory;
        this.wellSource = wellSource;
    }

    public P2 toDepthPair(SampleCurve wellLog) {
        PolylinePath rect = wellSource.getPendingRect();
        if (rect == null)
            return null;
        return P.p(wellLog.curve.sample(rect.getSegments()), wellLog.points);
    }

    @Override
    public Object f(Object o) {
        return toDepthPair((SampleCurve) o);
    }
}
