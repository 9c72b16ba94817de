/*
 * Orders Point2D values by y and then by x, using Double.compare so NaN and signed zeros get a
 * consistent order. compare casts its arguments, so any other type throws ClassCastException.
 */
package com.valrinix.earth;

import java.awt.geom.Point2D;
import java.util.Comparator;

final class PointYXComparator2 implements Comparator {
    public int compareYX(Point2D wp1, Point2D wp2) {
        if (wp1 == wp2) {
            return 0;
        }
        int retValue;

        retValue = Double.compare(wp1.getY(), wp2.getY());

        if (retValue == 0) {
            retValue = Double.compare(wp1.getX(), wp2.getX());
        }
        return retValue;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareYX((Point2D) o1, (Point2D) o2);
    }
}
