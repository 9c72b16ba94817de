/*
 * Maps an index to a point on a horizontal line and then to the screen. x is the Series value at
 * that index and y stays at fixedY. For index 2 with axis value 7.5 and fixedY 10, the Mapping
 * receives (7.5, 10).
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Series;

import fj.F;

import java.awt.geom.Point2D;

class TraceScreenTransform implements F {
    final Mapping transform;
    final Series axis;
    final float fixedY;
    final Volume4DSampler2 owner;

    TraceScreenTransform(Volume4DSampler2 volume4DSampler2, Mapping mapping, Series series, float f) {
        this.owner = volume4DSampler2;
        this.transform = mapping;
        this.axis = series;
        this.fixedY = f;
    }


    public Point2D.Float toScreenPoint(Integer num) {
        return transform.mapFloatPoint(new Point2D.Float((float) axis.valueAt(num.intValue()), fixedY));
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return toScreenPoint((Integer) obj);
    }
}
