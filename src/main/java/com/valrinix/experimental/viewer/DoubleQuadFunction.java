/*
 * Adapts the scene viewer's perspective-matrix accessor to the untyped four-argument function
 * interface: f casts each argument to Double, and apply unboxes them into
 * SceneViewer.accessPerspective.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.lib.math.Matrix;

import fj.F4;

class DoubleQuadFunction implements F4 {

    final SceneViewer owner;

    DoubleQuadFunction(SceneViewer owner1) {
        this.owner = owner1;
    }

    public Matrix apply(Double x, Double y, Double z, Double scale) {
        return SceneViewer.accessPerspective(this.owner, x.doubleValue(), y.doubleValue(), z.doubleValue(),
                scale.doubleValue());
    }

    @Override
    public Object f(Object x, Object y, Object z, Object scale) {
        // A non-Double argument fails here with ClassCastException, and a null one fails with
        // NullPointerException when apply unboxes it.
        return apply((Double) x, (Double) y, (Double) z, (Double) scale);
    }
}
