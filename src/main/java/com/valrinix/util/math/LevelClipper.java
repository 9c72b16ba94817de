/*
 * Cuts line segments and triangles against the half-space where the inner product with a fixed
 * vector is at least a level, keeping the part on or above it. One constructor takes the level as
 * given; the other derives it from a point, so the boundary passes through that point. clip and
 * clipEdge share the same crossing computation. clipTriangle uses clipEdge when one vertex is
 * below and the boundary plane from toRegion when two are below.
 */
package com.valrinix.util.math;

public class LevelClipper {
    private Vector3 function;
    private double level;
    private static String[] encodedStrings = new String[]{decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars(""))};

    /**
     * A zero-length vector cannot define a boundary, so it is rejected before the level is
     * computed.
     */
    public LevelClipper(Vector3 clippingFunction, Point3D point) throws MathException2 {
        function = clippingFunction;
        if (function.length3() == 0.0) {
            throw new MathException2(encodedStrings[3]);
        } else {
            level = function.innerProduct(point);
        }
    }

    public LevelClipper(Vector3 f, double level) {
        function = f;
        this.level = level;
    }

    /**
     * Returns the segment unchanged when both ends are on or above the level, and null when both
     * are below. Otherwise it returns a new segment from the crossing point to the end that is
     * kept.
     */
    public LineSegment2 clip(LineSegment2 seg) {
        Point3D[] e = seg.getEndpoints();
        double[] c = new double[]{function.innerProduct(e[0]), function.innerProduct(e[1])};
        if (c[0] >= level && c[1] >= level) {
            return seg;
        } else if (c[0] < level && c[1] < level) {
            return null;
        } else {
            // Fraction of the way from e[0] to e[1] at which the inner product reaches the level.
            // The ends lie on opposite sides, so c[1] ≠ c[0]. Example: c = {1, 3} with level 2
            // gives t = 0.5, the midpoint.
            double t = (level - c[0]) / (c[1] - c[0]);
            Vector3 vt = e[0].vectorTo(e[1]);
            Point3D t2 = e[0].translate(vt.scale(t));
            if (c[0] >= level) {
                return new LineSegment2(t2, e[0]);
            } else {
                return new LineSegment2(t2, e[1]);
            }
        }
    }

    private Point3D[] segmentPair(Point3D p, Point3D q) {
        return new Point3D[]{p, q};
    }

    /**
     * Same rule as clip, but returns a two-point array with the crossing point first, or null.
     */
    private Point3D[] clipEdge(Point3D p, Point3D q) {
        Point3D[] e = segmentPair(p, q);
        double[] c = new double[]{function.innerProduct(e[0]), function.innerProduct(e[1])};
        if (c[0] >= level && c[1] >= level) {
            return e;
        } else if (c[0] < level && c[1] < level) {
            return null;
        } else {
            double t = (level - c[0]) / (c[1] - c[0]);
            Vector3 vt = e[0].vectorTo(e[1]);
            Point3D t2 = e[0].translate(vt.scale(t));
            if (c[0] >= level) {
                return segmentPair(t2, e[0]);
            } else {
                return segmentPair(t2, e[1]);
            }
        }
    }

    public Plane toRegion() {
        return new Plane(function, level);
    }

    /**
     * Splits a triangle into the pieces on or above the level: the whole triangle, two triangles,
     * one triangle or none.
     */
    public Triangle[] clipTriangle(Triangle T) {
        Point3D[] v = (Point3D[]) T.getVertices().toArray(new Point3D[0]);
        double[] c = new double[]{v[0].innerProduct((Vector3D) function), v[1].innerProduct((Vector3D) function), v[2].innerProduct((Vector3D) function)};
        // The branches below rely on c being ascending, with v reordered to match, so v[0] is the
        // lowest vertex.
        NumArrays.sortWithRows(c, new Object[][]{v});
        if (c[0] >= level) {
            return new Triangle[]{T};
        } else {
            Triangle[] retval;

            // Only v[0] is below the level. The kept part is the quadrilateral formed by v1, v2
            // and the crossings on edges v0–v1 and v0–v2, cut along its shorter diagonal into two
            // triangles.
            if (c[1] > level) {
                Point3D[] e0 = clipEdge(v[0], v[1]);
                Point3D[] e1 = clipEdge(v[0], v[2]);
                // Puts the crossing point in slot 0 of each edge array.
                if (e0[0].equals(v[1])) {
                    Point3D tv = e0[0];
                    e0[0] = e0[1];
                    e0[1] = tv;
                }

                if (e1[0].equals(v[2])) {
                    Point3D tv = e1[0];
                    e1[0] = e1[1];
                    e1[1] = tv;
                }
                if (v[1].distance(e1[0]) > v[2].distance(e0[0])) {
                    retval = new Triangle[]{new Triangle(v[1], v[2], e0[0]), new Triangle(e0[0], e1[0], v[2])};
                } else {
                    retval = new Triangle[]{new Triangle(v[1], v[2], e1[0]), new Triangle(e0[0], e1[0], v[1])};
                }
                return retval;
            } else if (c[2] > level) {
                try {
                    Point3D p0 = toRegion().intersectRay(new LineSegment2(v[0], v[2]));
                    Point3D p1 = toRegion().intersectRay(new LineSegment2(v[1], v[2]));
                    if (p0 == null || p1 == null) {
                        return new Triangle[0];
                    }
                    retval = new Triangle[]{new Triangle(p0, p1, v[2])};
                    return retval;
                } catch (MathException2 e) {
                    throw new RuntimeException(encodedStrings[0], e);
                }
            } else {
                // No vertex is strictly above the level, so nothing is kept, even when the top
                // vertex lies exactly on it.
                return new Triangle[0];
            }
        }
    }

    public Vector3 getFunction() {
        return function;
    }

    public double getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return encodedStrings[1] + function + encodedStrings[2] + level + "";
    }

    private static char[] decryptChars(String encrypted) {
        char[] c = encrypted.toCharArray();
        if (c.length == 1) {
            c[0] ^= 29;
        }
        return c;
    }

    // Decodes an entry of the string table with a repeating five-value XOR key.
    private static String decryptString(char[] ec) {
        int cc = ec.length;

        for (int i = 0; i < cc; ++i) {
            char ch = ec[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 29;
                    break;
            }

            ec[i] = (char) (ch ^ key);
        }

        return (new String(ec)).intern();
    }
}
