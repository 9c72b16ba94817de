/*
 * Chooses the sample curve for a corner of a well curve model, as a functional-java four-argument
 * function. When the flag is false, it builds a new constant-point curve at the given location.
 * Otherwise it returns one of the two given curves, depending on which WellCurveModel selector
 * accepts the seismic key.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F4;

import java.awt.geom.Point2D;

class ChoosePointFunction implements F4 {
    ChoosePointFunction(WellCurveModel value, SeismicUnit key) {
        owner = value;
        seismicKey = key;
    }

    public SampleCurve choosePoint(Boolean empty, SampleCurve point, SampleCurve corner, Point2D cornerLocation) {
        if (!empty) {
            return new SampleCurve(new ConstantPointSeries(this, RegularAxis.create((CurveProvider)
                    seismicKey, 0.0D, 20000D, 2), cornerLocation));
        }
        // selectsFirst is tested before selectsSecond, so a key accepted by both yields point.
        if (WellCurveModel.selectsFirst((CurveProvider) seismicKey)) {
            return point;
        }
        if (WellCurveModel.selectsSecond((CurveProvider) seismicKey)) {
            return corner;
        }
        // A key accepted by neither selector yields null, so callers must allow a missing curve.
        return null;
    }

    @Override
    public Object f(Object empty, Object point, Object corner, Object cornerLocation) {
        return choosePoint((Boolean) empty, (SampleCurve) point, (SampleCurve) corner, (Point2D) cornerLocation);
    }

    final WellCurveModel owner;

    final SeismicUnit seismicKey;
}
