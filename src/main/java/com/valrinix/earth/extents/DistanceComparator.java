/*
 * Orders DoublePoint objects by their straight-line distance from a fixed origin, so they can be
 * sorted with a raw Comparator.
 */
package com.valrinix.earth.extents;

import com.valrinix.util.DoublePoint;

import java.awt.geom.Point2D;
import java.util.Comparator;

class DistanceComparator
        implements Comparator {
    DistanceComparator(DefaultExtents owner, Point2D origin, DoublePoint anchor) {
        this.owner = owner;
        this.origin = origin;
        this.anchor = anchor;
    }

    final DefaultExtents owner;
    final Point2D origin;
    final DoublePoint anchor;

    public int compareDistances(DoublePoint p1, DoublePoint p2) {
        // Distances are scaled by 100 and their difference is then cut to an int, so distances
        // closer than 0.01 compare as equal; for example, 1.234 and 1.230 give 123.4 − 123.0 =
        // 0.4, which casts to 0.
        return (int) (distanceTo(origin, p1) - distanceTo(origin, p2));
    }

    private double distanceTo(Point2D o, DoublePoint p) {
        double dist = o.distance(p.getX(), p.getY()) * 100.0D;
        // When assertions are on, the scaled distance must fit in an int and must be positive
        // unless the point is the anchor, which may sit on the origin.
        assert (dist < 2147483647.0D) && ((dist > 0.0D) || (p == anchor));
        return dist;
    }

    public int compare(Object p1, Object p2) {
        return compareDistances((DoublePoint) p1, (DoublePoint) p2);
    }
}
