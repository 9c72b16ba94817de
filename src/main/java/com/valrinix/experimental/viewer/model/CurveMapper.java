/*
 * Adapts a curve series to a value holder by applying the series' filter to the stored target
 * value holder. f delegates to applyTo, so the mapper can be passed wherever a function object is
 * expected.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

class CurveMapper implements F<com.valrinix.earth.well.curve.CurveSeries, com.valrinix.util.ValueWrapper> {

    final AbstractCurveModel well;
    final com.valrinix.util.ValueWrapper target;

    CurveMapper(AbstractCurveModel well, com.valrinix.util.ValueWrapper target) {
        this.well = well;
        this.target = target;
    }

    public com.valrinix.util.ValueWrapper applyTo(com.valrinix.earth.well.curve.CurveSeries marker) {
        return marker.applyFilter(target);
    }

    @Override
    public com.valrinix.util.ValueWrapper f(com.valrinix.earth.well.curve.CurveSeries curveSeries) {
        return applyTo(curveSeries);
    }
}
