/*
 * Maps an index to a point on a vertical line and then to the screen. x stays at fixedX and y is
 * the Series value at that index. For example, fixedX 3 with axis value 120 at index 5 maps the
 * point (3, 120).
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Series;

import fj.F;

import java.awt.geom.Point2D;

class ScreenPointTransform implements F {
    final Mapping transform;
    final float fixedX;
    final Series axis;
    final Volume4DSampler2 owner;

    ScreenPointTransform(Volume4DSampler2 volume4DSampler2, Mapping mapping, float f, Series series) {
        this.owner = volume4DSampler2;
        this.transform = mapping;
        this.fixedX = f;
        this.axis = series;
    }

    public Point2D.Float toScreenPoint(Integer num) {
        return transform.mapFloatPoint(new Point2D.Float(fixedX, (float) axis.valueAt(num.intValue())));
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return toScreenPoint((Integer) obj);
    }
}
