/*
 * Function adapter that returns a Mapping's origin point; the argument must be a Mapping or the
 * cast in f throws.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.Mapping;

import fj.F;

import java.awt.geom.Point2D;

class PointFunction implements F {
    final AbstractChartView plot;

    PointFunction(AbstractChartView plot) {
        this.plot = plot;
    }

    public Point2D originOf(Mapping t) {
        return t.getOrigin();
    }

    @Override
    public Object f(Object t) {
        return originOf((Mapping) t);
    }
}
