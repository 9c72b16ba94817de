package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.Point3D;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public interface Mapping {

    /** The space mapped from; an implementer gives it under this name or as getSource(). */
    default RangeProvider getSpace() {
        return getSource();
    }

    default RangeProvider getSource() {
        return getSpace();
    }

    /** The space mapped from, under the name sample.ArrayOperations.project reads it by. */
    default RangeProvider getInner() {
        return getSource();
    }

    RangeProvider getTarget();

    /** This mapping as a curve over its source space (see MappingCurve). */
    default Curve2D getCurve() {
        return new MappingCurve(this);
    }

    Point2D.Double transformPoint(double t1, double t2);

    Point2D.Float transformPointF(float t1, float t2);

    /** The point at t along the first axis (transformPoint(t, 0)): on a path's curve, the point at distance t. */
    default Point2D.Double toPoint(double t) {
        return transformPoint(t, 0);
    }

    /** toPoint(t) and transformPoint(x, y), as the 3-D path editor's point mapper (ScaledPointMapper) names them. */
    default Point2D.Double pointFor(double t) {
        return toPoint(t);
    }

    default Point2D.Double createPoint(double x, double y) {
        return transformPoint(x, y);
    }

    /** The point of grid node (i, j) (transformPoint of the indices). */
    default Point2D.Double toPoint(double i, double j) {
        return transformPoint(i, j);
    }

    // a point mapped, under the names the views and samplers call it by

    default Point2D.Double apply(Point2D point) {
        return transformPoint(point.getX(), point.getY());
    }

    default Point2D.Double apply(double x, double y) {
        return transformPoint(x, y);
    }

    /** The surface seen through the mapping (its values read at the mapped points), as sample.ArrayOperations.remap takes it. */
    default Surface apply(Surface surface) {
        return TransformedFunction.wrap(surface, this);
    }

    /** The surface read through the mapping (project), as the horizon sample sets name it. */
    default Surface clip(Surface surface) {
        return project(surface);
    }

    default Surface project(Surface surface) {
        return apply(surface);
    }

    /** The point with x and y mapped; z, the depth, kept. */
    default Point3D mapPoint3D(Point3D point) {
        Point2D.Double p = transformPoint(point.getX(), point.getY());
        return new Point3D(p.x, p.y, point.getZ());
    }

    default Point2D transform(Point2D point) {
        return transformPoint(point.getX(), point.getY());
    }

    default Point2D.Double evaluate(double t1, double t2) {
        return transformPoint(t1, t2);
    }

    /** The point of the grid node (i, j). */
    default Point2D.Float mapIndex(int i, int j) {
        return transformPointF(i, j);
    }

    Surface transformResult(Surface map);

    boolean isDegenerate();

    Mapping invert();

    Transformation getExtent();

    Transformation getRange();

    Point2D mapPoint(Point2D point);

    /** mapPoint of a double-precision point, given as one. */
    default Point2D.Double mapPoint(Point2D.Double point) {
        final Point2D p = mapPoint((Point2D) point);
        return p == null || p instanceof Point2D.Double ? (Point2D.Double) p : new Point2D.Double(p.getX(), p.getY());
    }

    Point2D.Double mapDoublePoint(Point2D.Double point);

    Point2D.Float mapFloatPoint(Point2D.Float point);

    Point3D mapVector(Point3D vector);

    Mapping compose(Mapping right);

    Volume2 mapSurface(Volume2 volume);

    BinaryRealFunction mapRegion(BinaryRealFunction point);

    Shape clipShape(Shape shape);

    /** The shape mapped (clipShape), under the names the views call it by. */
    default Shape transformShape(Shape shape) {
        return clipShape(shape);
    }

    /** compose, as the gather views name it. */
    default Mapping transform(Mapping right) {
        return compose(right);
    }

    default Shape transform(Shape shape) {
        return clipShape(shape);
    }

    default Shape apply(Shape shape) {
        return clipShape(shape);
    }

    boolean isValid();

    Point2D getOrigin();

    Path2D mapPath(Path2D path2D);

    Curve2D getIntegral();

    Curve2D getDerivative();

    /** The transformation of the first coordinate (its extent). */
    default Transformation getXTransformation() {
        return getExtent();
    }

    /** The transformation of the second coordinate (its range). */
    default Transformation getYTransformation() {
        return getRange();
    }
}
