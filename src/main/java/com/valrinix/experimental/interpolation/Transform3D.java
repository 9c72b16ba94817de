/*
 * Base of 3-D point transforms that keep their inverse in a volatile cache. invert returns the
 * cached inverse, or else computes one through computeInverse, which subclasses must override and
 * which is reached only for linear transforms. compose returns this unchanged when the other
 * transform is an identity, gives a fresh identity when the other equals the cached inverse, and
 * otherwise builds a ComposedTransform.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

public abstract class Transform3D {
    protected volatile Transform3D cachedInverse;
    public static int counter = 0;

    public static Transform3D identity() {
        return new IdentityTransform3();
    }

    protected Transform3D() {
    }

    /**
     * Lets a transform built as the inverse of another start with that other already cached, so
     * inverting it returns the original without any computation.
     */
    protected Transform3D(Transform3D inverse) {
        this.cachedInverse = inverse;
    }

    public abstract Point3D apply(double x, double y, double z);

    public abstract Vector3 applyJacobian(double x, double y, double z);

    public abstract boolean isLinear();

    public Point3D apply(Point3D p) {
        return this.apply(p.getX(), p.getY(), p.getZ());
    }

    public Vector3 applyJacobian(Vector3 vector) {
        return this.applyJacobian(vector.getX(), vector.getY(), vector.getZ());
    }

    public Transform3D invert() {
        if (this.cachedInverse != null) {
            return this.cachedInverse;
        } else if (!this.isLinear()) {
            throw new UnsupportedOperationException(msg[0]);
        } else {
            if (this.cachedInverse == null) {
                this.cachedInverse = this.computeInverse();
            }

            return this.cachedInverse;
        }
    }

    protected Transform3D computeInverse() {
        throw new RuntimeException(msg[1]);
    }

    public Transform3D compose(Transform3D other) {
        if (other instanceof IdentityTransform3) {
            return this;
        } else {
            return (Transform3D)(other.equals(this.cachedInverse) ? identity() : new ComposedTransform(this, other));
        }
    }

    private static String[] msg = new String[]{decodeString(decodeChars("")),
        decodeString(decodeChars(""))};

    private static char[] decodeChars(String path) {
        char[] s = path.toCharArray();
        if (s.length == 1) {
            s[0] ^= 26;
        }

        return s;
    }

    private static String decodeString(char[] c) {
        for (int i = 0, slen = c.length; i < slen; i++) {
            c[i] ^= ((i % 5) == 0) ? 62
                : ((i % 5) == 1) ? 65
                : ((i % 5) == 2) ? 43
                : ((i % 5) == 3) ? 10

                : 26;
        }

        return new String(c).intern();
    }
}
