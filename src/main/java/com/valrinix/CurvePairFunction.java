/*
 * Adapts a two-argument function over curves. It pairs the depth model's result for the two
 * curves, computed with the builder's well and location and the stored crossplot type, with the
 * first curve.
 */
package com.valrinix;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.earth.seismic.UniformSampleCurve;

import fj.F2;
import fj.P;
import fj.P2;

class CurvePairFunction implements F2 {
    final DepthModel depthModel;
    final CrossplotType crossplotType;
    final FitViewBuilder builder;

    CurvePairFunction(FitViewBuilder builder, DepthModel depthModel, CrossplotType crossplotType) {
        this.builder = builder;

        this.depthModel = depthModel;
        this.crossplotType = crossplotType;
    }

    /**
     * The first curve must be a UniformSampleCurve, or the cast throws ClassCastException.
     */
    public P2 pair(Curve curve, Curve proc) {
        return P.p( depthModel.compute(curve, proc, builder.well, crossplotType, builder.location),
                (UniformSampleCurve) curve );
    }

    @Override
    public Object f(Object o, Object o1) {
        return pair((Curve) o, (Curve) o1);
    }
}
