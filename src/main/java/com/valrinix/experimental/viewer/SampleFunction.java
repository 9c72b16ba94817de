/*
 * Function object that evaluates a BinaryRealFunction at one point and returns the result cast to
 * Grid2D. The point is the surface of the location that the owner's model reports for coordinates
 * (0, 0), and it is looked up again on every call.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.sample.Grid2D;
import fj.F;

class SampleFunction implements F {
    final AbstractShapeLayer owner;

    SampleFunction(AbstractShapeLayer owner0) {
        owner = owner0;
    }

    public Grid2D toSample(BinaryRealFunction brf) {
    PlanePoint point = owner.model.
        locatePoint(0.0, 0.0).
                        getSurface();
    return (Grid2D) brf.value(point.getX(), point.getY());
    }

    @Override
    public Object f(Object v0) {
        return toSample(
                (BinaryRealFunction)v0);
    }
}
