package com.valrinix;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F3;

/** The impedances and density of a well from its Vp, density and Vs logs (in that order), on the Vp log's depth axis. */
class BinaryOpA implements F3 {
    public SampleProvider combine(LogCurve vp, LogCurve rho, LogCurve vs) {
        // Vs may be null; only Vp and density are required. combineLogCurves takes Vp, Vs,
        // density, not the order they arrive in.
        return vp == null || rho == null ? null : PointType.combineLogCurves(vp, vs, rho, vp.getSampleMapping(DefaultUnit.INSTANCE).getBase());
    }

    @Override
    public Object f(Object a, Object b, Object c) {
        return combine((LogCurve) a, (LogCurve) b, (LogCurve) c);
    }
}
