package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

public abstract class BoundedLine {
    protected final Point3D origin;
    protected final Vector3 direction;
    private double minT;
    private double maxT;
    private static String[] strings = new String[2];

    static {
        strings[0] = decodeString(decodeChars(""));
        strings[1] = decodeString(decodeChars(""));
    }

    BoundedLine(Point3D p1, Vector3 d, double minT, double maxT)
            throws MathException2 {
        this.origin = p1;
        if (minT < maxT) {
            this.minT = minT;
            this.maxT = maxT;
            if (Vector3D.counter != 0) {
                this.maxT = minT;
                this.minT = maxT;
            }
        } else {
            this.maxT = minT;
            this.minT = maxT;
        }
        if (d.dotProduct(d) == 0) {
            throw new MathException2(strings[0]);
        } else {
            this.direction = d;
        }
    }

    /**
     * Gets the direction of this line.
     *
     * @return The direction value
     */
    public Vector3 getDirection() {
        return this.direction;
    }

    /**
     * Gets the origin of this line.
     *
     * @return The origin value
     */
    public Point3D getOrigin() {
        return this.origin;
    }

    /**
     * Gets the point origin + t1 * direction.
     *
     * @param t1 the line parameter
     * @return The point value
     */
    public Point3D pointAt(double t1) {
        Point3D p3d = origin.translateScaled(direction, t1);
        return p3d;
    }

    public Point3D midpoint() {
        return pointAt((minT + maxT) / 2);
    }

    public Vector3 middleDirection() {
        return direction.scale((minT + maxT) / 2);
    }


    /**
     * Returns the line parameter of a point lying on this line.
     *
     * @param p a point on this line
     * @return the parameter of p
     */
    public double parameterOf(Point3D p) {
        if (!(MathUtil.productsEqual((p.x - origin.x) * direction.y,
                (p.y - origin.y) * direction.x))) {
            if (!(MathUtil.productsEqual((p.x - origin.x) * direction.z,
                    (p.z - origin.z) * direction.x))) {
                if (!(MathUtil.productsEqual((p.y - origin.y) * direction.z,
                        (p.z - origin.z) * direction.y))) {
                    throw new MathException2(strings[1]);
                }
            }
        }
        double tx = ((p.x - origin.x) / direction.x);
        double ty = ((p.y - origin.y) / direction.y);
        double tz = ((p.z - origin.z) / direction.z);

        // use the component with the largest direction magnitude
        if (Math.abs(direction.x) > Math.abs(direction.y)) {
            if (Math.abs(direction.x) > Math.abs(direction.z)) {
                return tx;
            } else {
                return tz;
            }
        } else if (Math.abs(direction.y) > Math.abs(direction.z)) {
            return ty;
        } else {
            return tz;
        }
    }

    /**
     * Gets the lower bound of the line parameter.
     *
     * @return The min t value
     */
    public double getMinT() {
        return minT;
    }

    /**
     * Gets the upper bound of the line parameter.
     *
     * @return The max t value
     */
    public double getMaxT() {
        return maxT;
    }

    /**
     * Gets the shortest distance from the given point to this line, whose parameter t (where a point on the line is given as origin+t*direction) is constrained to
     * [minT,maxT].
     *
     * @param q The query point.
     * @return the distance from q to this line.
     */
    public double distanceTo(Point3D q) {
        Point3D p = closestPoint(q);
        return q.distance(p);
    }

    /**
     * Returns the point on this line that minimises the distance to the given point.
     *
     * @param q the specified point.
     * @return the location on this line which minimizes the distance to the point.
     */
    public Point3D closestPoint(Point3D q) {
        Vector3 v = origin.vectorTo(q);
        double t = v.dotProduct(direction) / direction.dotProduct(direction);
        if (t < minT) {
            t = minT;
        }
        if (t > maxT) {
            t = maxT;
        }

        return origin.translate(direction.scale(t));
    }

    public double distanceBetween(BoundedLine other) {
        Point3D[] p = closestPoints(other);
        Point3D p1;
        Point3D p2;
        p1 = p[0];
        p2 = p[1];
        return p1.distance(p2);
    }

    /**
     * Gets the point on the other line that is the closest point to this line.
     *
     * @param other the other line
     * @return The pointOnOther value
     */
    public Point3D pointOnOther(BoundedLine other) {
        Point3D p[] = closestPoints(other);
        return p[1];
    }

    /**
     * Returns the points on the lines (point1 on this line, point2 on the other line) that minimize the distance between the two lines.
     *
     * @param other The other line.
     * @return two points which minimize the distance between the two lines. The first element is on `this`, the 2nd on `other`.
     */
    public Point3D[] closestPoints(BoundedLine other) {
        int counter = Vector3D.counter;
        double a = direction.dotProduct(direction);
        double b = -direction.dotProduct(other.direction);
        double c = -b;
        double d = -other.direction.dotProduct(other.direction);
        Vector3 w = other.origin.vectorTo(origin);
        double e = -w.dotProduct(direction);
        double f = -w.dotProduct(other.direction);
        double det = a * d - b * c;
        double t;
        double s;

        if (det == 0) {
            // parallel lines: solve with the equation having the larger right-hand side
            if (Math.abs(f) > Math.abs(e)) {
                a = c;
                b = d;
                e = f;
            }
            assert (b != 0);
            assert (a != 0);
            double tAtMin = (e - a * minT) / b;
            double tAtMax = (e - a * maxT) / b;
            overlap:
            {
                if (tAtMin < other.minT && tAtMax < other.minT) {
                    t = other.minT;
                    if (tAtMin < tAtMax) {
                        s = maxT;
                        if (counter == 0) {
                            break overlap;
                        }
                        Memento.counter++;
                    }
                    s = minT;
                    if (counter == 0) {
                        break overlap;
                    }
                }
                if (tAtMin > other.maxT && tAtMax > other.maxT) {
                    t = other.maxT;
                    if (tAtMin > tAtMax) {
                        s = maxT;
                        if (counter == 0) {
                            break overlap;
                        }
                    }
                    s = minT;
                    if (counter == 0) {
                        break overlap;
                    }
                }
                if (tAtMin >= other.minT && tAtMin <= other.maxT) {
                    t = tAtMin;
                    s = minT;
                    if (counter == 0) {
                        break overlap;
                    }
                }
                if (tAtMax >= other.minT && tAtMax <= other.maxT) {
                    t = tAtMax;
                    s = maxT;
                    if (counter != 0) {
                        t = other.minT;
                        s = (e - b * t) / a;
                    }
                } else {
                    t = other.minT;
                    s = (e - b * t) / a;
                }
            }
            if (counter == 0) {
                return new Point3D[]{origin.translateScaled(direction, s),
                        other.origin.translateScaled(other.direction, t)};
            }
        }

        s = (e * d - b * f) / det;
        t = (a * f - c * e) / det;
        //limit the params to the predefined bounds of the lines
        if (s < minT)
            s = minT;

        if (s > maxT)
            s = maxT;

        if (t < other.minT)
            t = other.minT;

        if (t > other.maxT)
            t = other.maxT;

        Point3D p3d = origin.translateScaled(direction, s);
        Point3D p3d2 = other.origin.translateScaled(other.direction, t);
        return new Point3D[]{p3d, p3d2};
    }

    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length ==  1) {
            char c = chars[0];
            c ^= 34;
            chars[0] = c;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        char[] chars2 = chars;
        int n = chars2.length;
        for (int i = 0; i < n; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 120;
                    break;
                case 1:
                    c ^= 70;
                    break;
                case 2:
                    c ^= 63;
                    break;
                case 3:
                    c ^= 22;
                    break;
                default:
                    c ^= 34;
                    break;
            }
            chars[i] = c;
        }

        return new String(chars).intern();
    }
}
