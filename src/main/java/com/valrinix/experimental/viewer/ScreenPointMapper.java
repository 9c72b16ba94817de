/*
 * Functional Java function that turns a 3D point into a 2D one: the curve maps x and y to the new
 * x, and z becomes the new y. For example, (10, 20, 5) becomes (c, 5), where c is the curve's
 * transformPoint(10, 20).
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.geom.Point2D;

import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.util.math.Point3D;

class ScreenPointMapper implements F {
    final Curve2D projection;
    final OffsetViewer owner;

    ScreenPointMapper(OffsetViewer viewer, Curve2D curve) {
        owner = viewer;
        projection = curve;
    }

    public Point2D project(Point3D point) {
        double value = projection.transformPoint(point.getX(), point.getY());
        return new Point2D.Double(value, point.getZ());
    }

    @Override
    public Object f(Object obj) {
        return project((Point3D) obj);
    }
}
