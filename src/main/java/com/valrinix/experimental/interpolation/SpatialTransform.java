package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

/**
 * A {@link Transform3D} under the names the matrix transforms give it by: a point is mapped by
 * transformPoint (apply), a direction by transformVector (applyJacobian); the inverse is made by
 * duplicate() (or is the transform this one was made as the inverse of, its parent) and handed out by
 * cloneWith().
 */
public abstract class SpatialTransform extends Transform3D {

    /** The transform this one is the inverse of, when it was made as one. */
    protected SpatialTransform parent;

    public abstract Point3D transformPoint(double x, double y, double z);

    public abstract Vector3 transformVector(double x, double y, double z);

    public abstract boolean isInvertible();

    /** Makes the inverse. */
    protected abstract SpatialTransform duplicate();

    public Point3D transformPoint(Point3D point) {
        return transformPoint(point.getX(), point.getY(), point.getZ());
    }

    public Point3D transform(Point3D point) {
        return transformPoint(point);
    }

    @Override
    public Point3D apply(double x, double y, double z) {
        return transformPoint(x, y, z);
    }

    @Override
    public Vector3 applyJacobian(double x, double y, double z) {
        return transformVector(x, y, z);
    }

    @Override
    public boolean isLinear() {
        // Linearity is reported as invertibility; a subclass where these differ must override
        // this.
        return isInvertible();
    }

    @Override
    protected Transform3D computeInverse() {
        // When this was made as another transform's inverse, that transform comes back, so
        // inverting twice returns the original object instead of a new duplicate.
        return parent != null ? parent : duplicate();
    }

    /** The inverse. */
    public SpatialTransform cloneWith() {
        // invert() must give a SpatialTransform, as computeInverse here does, or the cast throws.
        return (SpatialTransform) invert();
    }

    /** This transform, then the next. */
    public SpatialTransform compose(final SpatialTransform next) {
        final SpatialTransform first = this;
        // The composite holds both transforms by reference and has no parent of its own.
        return new SpatialTransform() {
            @Override
            public Point3D transformPoint(double x, double y, double z) {
                // Order matters: this transform first, then next.
                return next.transformPoint(first.transformPoint(x, y, z));
            }

            @Override
            public Vector3 transformVector(double x, double y, double z) {
                // Directions go through the same two steps in the same order.
                Vector3 v = first.transformVector(x, y, z);
                return next.transformVector(v.getX(), v.getY(), v.getZ());
            }

            @Override
            public boolean isInvertible() {
                // Invertible only when both parts are.
                return first.isInvertible() && next.isInvertible();
            }

            @Override
            protected SpatialTransform duplicate() {
                // The inverse of first-then-next is next's inverse followed by first's inverse;
                // the reverse order is wrong for transforms that don't commute.
                return next.cloneWith().compose(first.cloneWith());
            }
        };
    }
}
