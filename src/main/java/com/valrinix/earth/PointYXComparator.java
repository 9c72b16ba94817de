/*
 * Orders the sweep's event points by Y, then by X, comparing each coordinate with a 1e-5 tolerance
 * through Triangulator.compareWithTolerance.
 */
package com.valrinix.earth;

import java.awt.geom.Point2D;
import java.util.Comparator;

class PointYXComparator implements Comparator {
    final EdgeSweeper sweep;

    PointYXComparator(EdgeSweeper sweep) {
        this.sweep = sweep;
    }

    public int compareYThenX(Point2D a, Point2D b) {
        if (a == b) {
            return 0;
        }

        int diff = Triangulator.compareWithTolerance(a.getY(), b.getY(), 1.0E-5D);
        // X decides only when the Y comparison returns 0. Points that compare as 0 share one key
        // in the sweep's event TreeMap.
        return (0 == diff) ? Triangulator.compareWithTolerance(a.getX(), b.getX(), 1.0E-5D) : diff;
    }

    @Override
    public int compare(Object param0, Object param1) {
        return compareYThenX((Point2D)param0, (Point2D)param1);
    }
}
