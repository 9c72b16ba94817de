/*
 * Three-argument function that adapts HorizonSampler's static sample computation: given a viewer
 * and two points, it returns the list the owning sampler computes for that segment.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewer;

import fj.F3;

import java.awt.geom.Point2D;
import java.util.List;

class SegmentPointsFunction implements F3 {
    final HorizonSampler owner;

    SegmentPointsFunction(HorizonSampler owner) {
        this.owner = owner;
    }

    public List computePoints (BaseViewer viewer, Point2D point2D1, Point2D point2D2) {
        return HorizonSampler.computeSamplesFor(this.owner, viewer, point2D1, point2D2);
    }

    /**
     * Arguments are cast in order to BaseViewer, Point2D and Point2D; other types throw
     * ClassCastException.
     */
    @Override    public Object f(Object object1, Object object2, Object object3) {
        return this.computePoints((BaseViewer)object1, (Point2D)object2, (Point2D)object3);
    }
}
