/*
 * A function object that asks the owning SeismicViewerModel for the axis range model of a given
 * CurveProvider; f casts the argument and delegates, so the lookup itself stays in the owner.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;

import fj.F;

class SampleMapper implements F {
    final SeismicViewerModel owner;

    SampleMapper(SeismicViewerModel paramSeismicViewerModel) {
        this.owner = paramSeismicViewerModel;
    }

    public AxisRangeModel apply(CurveProvider paramCurveProvider) {
        return this.owner.getAxisRangeFor(paramCurveProvider);
    }

    @Override
    public Object f(Object o) {
        return apply((CurveProvider) o);
    }
}
