package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Range2;
import com.valrinix.viz.AxisScale;

import fj.F2;

/** The tick step of the shown range: a nice value about 50 pixels apart over the axis length. */
class ScaleCalculator implements F2 {
    final AxisRangeModel owner;

    ScaleCalculator(AxisRangeModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object range, Object length) {
        // The margin is taken off both ends: length 600 with margin 50 leaves 500 px.
        int n = length == null ? 0 : ((Number) length).intValue() - 2 * owner.getMargin();
        if (range == null || n <= 0) return 1.0;
        // A range of 1000 over 500 px is 2 per pixel, 100 per 50 px, then rounded to a nice
        // number.
        double step = AxisScale.niceNumber(Math.abs(((Range2) range).getLength()) / n * 50.0);
        return step > 0 ? step : 1.0;
    }
}
