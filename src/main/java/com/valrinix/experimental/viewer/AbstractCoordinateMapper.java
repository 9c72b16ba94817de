/*
 * Maps between 2D screen points and 3D model points for a path editor. Subclasses supply the
 * screen-to-coordinate conversions, while this base holds a forward AxisSpec, its inverse and a
 * plane set by setBasis. setBasis has to run before toModelPoint, because mapping stays null until
 * then.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import java.awt.geom.Point2D;

abstract class AbstractCoordinateMapper extends AbstractPathEditor {
    protected AxisSpec sourceModel;
    protected AxisSpec projectedModel;
    protected Vector3 matrix;
    protected Plane mapping;

    public AbstractCoordinateMapper(AxisSpec data) {
        sourceModel = data;
        // The inverse is taken once here, so coordToPoint and toPoint2D keep using it even if
        // sourceModel is later reassigned.
        projectedModel = sourceModel.getInverse();
    }

    protected abstract Point3D pointToCoord(Point2D point2D);

    protected abstract Point2D computeScreenPoint(TextMarker textMarker, Point2D point);

    protected void setBasis(Point3D origin, Point3D location, Point3D point3D2) {
        // The plane normal is the unit cross product of origin→location and origin→point3D2, so
        // the three points must not be collinear for the normal to be defined.
        matrix = origin.vectorTo(location).cross(origin.vectorTo(point3D2)).normalize();
        mapping = new Plane(matrix, origin);
    }

    @Override
    Point3D toModelPoint(LineSegment2 segment) {
        return mapping.intersectSegment(segment);
    }

    @Override
    protected Point3D toWorldPoint(Point2D point2D) {
        final Point3D location = pointToCoord(point2D);
        // The subclass conversion runs first and the forward AxisSpec second, the reverse
        // direction of coordToPoint.
        return sourceModel.transformPoint(location);
    }

    protected Point2D coordToPoint(Point3D location) {
        return projectedModel.transformPoint(location.getX(), location.getY());
    }

    @Override
    public Point2D toPoint2D(TextMarker textMarker) {
        final Point2D point = projectedModel.toPoint(textMarker.x, textMarker.y);
        return computeScreenPoint(textMarker, point);
    }
}
