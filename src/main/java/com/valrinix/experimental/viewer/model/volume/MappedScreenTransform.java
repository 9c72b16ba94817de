/*
 * Turns a trace index into a screen point in three steps. The Axis2 gives the index's double
 * position, the PolylinePath finds the point at that position, and the Mapping projects it.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Axis2;

import fj.F;

import java.awt.geom.Point2D;

class MappedScreenTransform implements F {
    final Mapping transform;
    final PolylinePath mapper;
    final Axis2 index;
    final Volume4DSampler2 owner;

    MappedScreenTransform(Volume4DSampler2 owner, Mapping transform, PolylinePath polyline, Axis2 axis) {
        this.owner = owner;
        this.transform = transform;
        this.mapper = polyline;
        this.index = axis;
    }

    public Point2D.Float toScreenPoint(Integer integer) {
        Point2D.Double pt = transform.mapDoublePoint(mapper.pointAt(index.valueAtDouble(integer.intValue())));
        // The projected double point is narrowed to float here, so precision beyond float is lost.
        return new Point2D.Float((float) pt.x, (float) pt.y);
    }

    /* Bridge method. */
    @Override
    public Object f(Object item) {
        return toScreenPoint((Integer) item);
    }
}
