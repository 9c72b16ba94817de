/*
 * Adapts a spatial-tree query to an fj F2 function that returns the tree entries intersecting a
 * point. f takes the tree first and the point second.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.util.List;

import com.valrinix.util.math.Point3D;

class SampleListFunction implements F2 {

    final SceneViewer source;

    SampleListFunction(SceneViewer owner) {
        this.source = owner;
    }

    /**
     * The parameter names are swapped relative to their order: second is the tree and first is the
     * point.
     */
    public List sampleList(SpatialTree second, Point3D first) {
        return second.findIntersecting(first);
    }

    @Override
    public Object f(Object tree, Object point) {
        return sampleList((SpatialTree) tree, (Point3D) point);
    }

}
