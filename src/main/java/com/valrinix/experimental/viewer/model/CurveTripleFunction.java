/*
 * Builds a stratified velocity model from three log curves when they share one source curve, for
 * use as a three-argument function.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.rays.StratifiedVelocityModel;
import com.valrinix.earth.well.curve.LogCurve;

import fj.F3;

import java.util.Collections;

class CurveTripleFunction implements F3 {
    final DensityModel owner;

    CurveTripleFunction(DensityModel $outer) {
        owner = $outer;
    }

    /**
     * Curves a and c are required and must share a source curve; b may be null, but if present it
     * must match too. Any other combination, including a null a or c, yields null.
     */
    public StratifiedVelocityModel combine(LogCurve a, LogCurve b, LogCurve c) {
        if (c != null && a != null && c.getSourceCurve().equals(a.getSourceCurve())) {
            // the optional middle curve must share the same source curve as well
            if (b == null || b.getSourceCurve().equals(a.getSourceCurve())) {
                LogCurve sourceCurve = a.getSourceCurve();
                return new StratifiedVelocityModel(Collections.EMPTY_LIST, sourceCurve, a, b, c, true);
            }
        }
        return null;
    }

    @Override
    public Object f(Object o, Object object1, Object o1) {
        return combine((LogCurve)o, (LogCurve)object1, (LogCurve)o1);
    }
}
