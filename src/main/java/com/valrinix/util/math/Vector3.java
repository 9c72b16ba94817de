/*
 * Three-component double vector built on Vector3D that adds a cross product, normalization, a
 * perpendicular finder and component arithmetic. Each method that yields a vector returns a new
 * Vector3 and leaves this one unchanged.
 */
package com.valrinix.util.math;

public class Vector3 extends Vector3D {
    
    /**
     * Message parts for the exception in normalize, placed around the vector's string form.
     */
    static private String[] strings = {
        Vector3.decodeString(Vector3.decodeChars("")), 
        Vector3.decodeString(Vector3.decodeChars(""))
    };

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }

    
    public Vector3 cross(Vector3 pt) {
        // Right-handed cross product: (1,0,0) crossed with (0,1,0) gives (0,0,1).
        return new Vector3(y * pt.z - z * pt.y,
            z * pt.x - x * pt.z,
            x * pt.y - y * pt.x);
    }

    /**
     * 
     * @return the vector scaled to unit length
     * @throws com.valrinix.util.math.MathException2 if length is 0.
     */
    public Vector3 normalize() throws MathException2{
        // The squared length is compared with exact zero, so very small non-zero vectors still
        // normalize. For (3,0,4) it is 25, giving a factor of 0.2 and the result (0.6,0,0.8).
        double d = x * x + y * y + z * z;
        if (d == 0.0D) {
            throw new MathException2(strings[1] + this + strings[0]);
        }
        
        return scale(1.0D / Math.sqrt(d));
    }

    /**
     * Computes the dot product of this Vector3 and v.
     */
    public double dotProduct(Vector3 v) {
        return super.dot(v);
    }

    /**
     *  Computes the dot (or inner) product of the vectors with this point.
     */
    @Override
    public double dot(Point3D point) {
        return super.dot(point);
    }

    public Vector3 scale(double l) {
        return new Vector3(l * x, l * y, l * z);
    }

    /** Distance of the point from the plane through the origin that this unit vector is normal to, signed by side. */
    public double signedDistance(Point3D point) {
        return innerProduct(point);
    }

    public double distance(Point3D point) {
        // Returns the signed value unchanged, so points on the negative side get a negative
        // distance.
        return signedDistance(point);
    }

    public double length3() {
        return this.length();
    }

    public double lengthSquared() {
        // Computed directly, avoiding the square root that length needs.
        return x * x + y * y + z * z;
    }

    /**
     *  Finds a vector that is perpendicular to the vector.
     */
    public Vector3 perpendicular() {
        // A zero vector has no perpendicular direction, so null is returned instead of an
        // exception.
        if ( length3() == 0 ) 
            return null;
        Vector3 e1 = new Vector3(1, 0, 0);
        Vector3 e2 = new Vector3(0, 1, 0);
        Vector3 e3 = new Vector3(0, 0, 1);
        // Crossing with each axis and keeping the longest result avoids the axis nearest this
        // vector, whose cross product would be close to zero.
        Vector3 c1 = cross(e1);
        Vector3 c2 = cross(e2);
        Vector3 c3 = cross(e3);
        double l1 =  c1.dotProduct(c1);
        double l2 =  c2.dotProduct(c2);
        double l3 =  c3.dotProduct(c3);
        // Ties favour the later axis. For (1,0,0) the squared lengths are 0, 1 and 1, so c3 =
        // (0,-1,0) is chosen and scaled by 1/√1 to unit length.
        Vector3 ret = (l1 > l2 ? (l1 > l3 ? c1 : c3) : (l2 > l3 ? c2 : c3));
        return ret.scale(1 / Math.sqrt(l1 > l2 ? (l1 > l3 ? l1 : l3) : (l2 > l3 ? l2 : l3)));

    }

    public Vector3 add(Vector3 v1) {
        return new Vector3(x + v1.x, y + v1.y, z + v1.z);
    }

    /** The x (0), y (1) or z (2) component. */
    public double component(int index) {
        switch (index) {
            case 0: return x;
            case 1: return y;
            case 2: return z;
            // Any index outside 0 to 2 throws, with the index as the message.
            default: throw new IndexOutOfBoundsException(String.valueOf(index));
        }
    }

    public Vector3 subtract(Vector3 v1) {
        return new Vector3(x - v1.x, y - v1.y, z - v1.z);
    }
 
    /**
     * Only a one-character string has its char XORed with a fixed char; strings of any other
     * length are returned unchanged.
     */
    private static char[] decodeChars(String v) {
        char[] c = v.toCharArray();
        if (c.length ==  1) {
            c[0] = (char)((int)c[0] ^ (int)'.');
        }
        return c;
    }

    /**
     * XORs each char with one of five keys chosen by position modulo 5, overwriting the given
     * array, and returns the interned result.
     */
    private static String decodeString(char[] c) {
        char[] d = c;
        int i = 0;
        int limit = d.length;
        
        for (; i < limit; i++) {
            switch (i % 5) {
                case 0: 
                    d[i] = (char)(d[i] ^ 47);
                    break;
                case 1:
                    d[i] = (char)(d[i] ^ 89);
                    break;
                case 2:
                    d[i] = (char)(d[i] ^ 123);
                    break;
                case 3: 
                    d[i] = (char)(d[i] ^ 119);
                    break;
                default:
                    d[i] = (char)(d[i] ^ 46);
                    break;
            }
        }
        return new String(d).intern();
    }
}
