/*
 * Returns every point and vector unchanged, and serves as its own inverse.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

public class IdentityTransform3 extends Transform3D {

    public IdentityTransform3() {
        super();
        // Storing this object as the cached inverse makes the identity its own inverse.
        cachedInverse = this;
    }

    @Override
    public boolean isLinear() {
        return true;
    }

    @Override
    public Point3D apply(double x, double y, double z) {
        return new Point3D(x, y, z);
    }

    @Override
    public Vector3 applyJacobian(double u, double v, double w) {
        return new Vector3(u, v, w);
    }

    @Override
    public Point3D apply(Point3D point) {
        // The object overloads return the argument itself, while the coordinate overloads allocate
        // a new Point3D or Vector3.
        return point;
    }

    @Override
    public Vector3 applyJacobian(Vector3 vector){
        return vector;
    }
}
