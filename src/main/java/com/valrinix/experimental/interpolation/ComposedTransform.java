/*
 * Chains two 3D transforms, so that points and Jacobian vectors pass through the first transform
 * and then the second.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

public class ComposedTransform extends Transform3D {
    private final Transform3D first, second;

    public ComposedTransform(Transform3D first, Transform3D second) {
        this(first, second, null);
    }

    public ComposedTransform(Transform3D first, Transform3D second, Transform3D inverse) {
        super(inverse);
        this.first = first;
        this.second = second;
    }

    @Override
    public Point3D apply(double u, double v, double w) {
        // Order matters here: the first transform sees the raw coordinates, and its result feeds
        // the second.
        return second.apply(first.apply(u, v, w));
    }

    @Override
    public Vector3 applyJacobian(double u, double v, double w) {
        return second.applyJacobian(first.applyJacobian(u, v, w));
    }

    @Override
    public boolean isLinear() {
        // The composition reports itself as linear only when both parts do.
        return first.isLinear() && second.isLinear();
    }

    @Override
    protected Transform3D computeInverse() {
        // Inverting a chain reverses it, undoing the second transform and then the first, and this
        // object is handed to the new chain as its inverse.
        return new ComposedTransform(second.invert(), first.invert(), this);
    }
}
