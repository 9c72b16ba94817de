/*
 * Static helpers that move points, triangles and segments through a 4x4 matrix and measure
 * distances used in picking. Most transforms read the current model-view matrix from
 * ViewerGLUtils; transformPointWith and squaredLength use a matrix supplied by the caller instead.
 * Picking runs nearestPoint over markers, each of which yields a PointDistance, and
 * intersectSphere does the ray-sphere test that produces such a distance.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;

import com.valrinix.lib.math.ColumnVector;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.BoundedLine;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Triangle;
import com.valrinix.util.math.UnboundedInterval;
import com.valrinix.util.math.Vector3;

public class GeometryUtils {

	public static UnboundedInterval toSegment(BoundedLine l) {
		// Takes the segment's endpoints at parameters 0 and 1 and moves both into model-view
		// space.
		return new UnboundedInterval(transformPoint(l.pointAt(0.0)), transformPoint(l.pointAt(1.0)));
	}

	public static Point3D transformPoint(Point3D point) {
		Matrix mv = ViewerGLUtils.getModelViewMatrix();
		return transformHomogeneous(point, mv);
	}

	public static Point3D transformPointWith(Point3D point, Matrix mvp) {
		return transformHomogeneous(point, mvp);
	}

	public static Triangle transformTriangle(Triangle triangle) {
		Matrix mv = ViewerGLUtils.getModelViewMatrix();
		// The vertices are copied into a list so they can be indexed, and only the first three are
		// used.
		List vertexList = new ArrayList(triangle.getVertices());
		
		return new Triangle(
			transformHomogeneous((Point3D) vertexList.get(0), mv),
			transformHomogeneous((Point3D) vertexList.get(1), mv),
			transformHomogeneous((Point3D) vertexList.get(2), mv)
		);
	}

	public static Point3D toHomogeneous(Point3D point) {
		// Uses tryGetModelViewMatrix rather than getModelViewMatrix.
		Matrix mv = ViewerGLUtils.tryGetModelViewMatrix();
		return transformHomogeneous(point, mv);
	}

	public static double transformedDistance(Point3D a, Point3D b) {
		return transformPoint(b).distance(transformPoint(a));
	}

	public static double screenDistanceOf(Point3D a, Point3D b, SceneViewer view) {
		// Measures in screen space, since both points pass through view.project.
		return view.project(b).distance(view.project(a));
	}

	/** Callers name screenDistanceOf also computeDistance. */
	public static double computeDistance(Point3D a, Point3D b, SceneViewer view) {
		return screenDistanceOf(a, b, view);
	}

	public static double squaredLength(Point3D point, SceneViewer view) {
		// Squared length of the point after the view's current transform matrix.
		return transformPointWith(point, (Matrix) view.transformMatrix.getValue()).length2();
	}
	
	/** nearestPoint, as the polyline viewer picks a polyline point. */
	public static TextMarker findPolylinePoint(LineSegment2 segment, List list, SceneViewer source) {
		return nearestPoint(segment, list, source);
	}

	public static TextMarker nearestPoint(LineSegment2 segment, List list, SceneViewer source) {
		boolean nav = TextMarker.instanceCount != 0;
		TextMarker nearestPoint = null;
		// result starts at Double.MAX_VALUE, and markers that return null are skipped. A tie keeps
		// the earlier marker, and an empty list gives null.
		double result = Double.MAX_VALUE;

		for (TextMarker m : (List<TextMarker>) list) {
			PointDistance value = m.createSegment(segment, source);
			
			if (value != null) {
				double distance = value.distance;
				
				if (distance < result) {
					result = distance;
					nearestPoint = m;
				}
			}
			
			if (nav)
				break;
		}

		return nearestPoint;
	}

	public static PointDistance intersectSegment(LineSegment2 segment, Point3D point, float tolerance) {
		UnboundedInterval interval = toSegment(segment);
		// The sphere is centred on the model-view image of the point, but the returned
		// PointDistance carries the original point.
		return intersectSphere(point, transformPoint(point), interval, tolerance);
	}

	/** intersectSphere, as the 3-D polygon editor names it. */
	public static PointDistance pointDistance(Point3D point, Point3D target, UnboundedInterval segment, float tolerance) {
		return intersectSphere(point, target, segment, tolerance);
	}

	public static PointDistance intersectSphere(Point3D point, Point3D target, UnboundedInterval segment, float tolerance) {
		boolean nav = TextMarker.instanceCount != 0;
		// The sphere's radius is twice the tolerance. The code solves a·t² + b·t + c = 0 for where
		// origin + t·direction meets the sphere.
		float diameter = 2F * tolerance;
		Vector3 direction = segment.getDirection();
		Vector3 offset = target.vectorTo(segment.getOrigin());
		double a = direction.dotProduct(direction);
		double b = 2D * direction.dotProduct(offset);
		double c = offset.dotProduct(offset) - (diameter * diameter);
		double discriminant = (b * b) - 4D * a * c;

		// A negative discriminant means the line misses the sphere. For example, with direction
		// (1,0,0), origin (-5,1,0), target (0,0,0) and tolerance 1, the radius is 2, a = 1, b =
		// -10, c = 26 - 4 = 22, and the discriminant is 100 - 88 = 12, so it is a hit.
		if (discriminant < 0.0D) {
			if (nav)
				Memento.counter++;
			return null;
		} else {
			// t = -b/(2a) is the closest approach to the centre. In the example it is t = 5, the
			// point (0,1,0), and a distance of 1.
			double distance = -b / (2D * a);
			return new PointDistance(point, segment.pointAt(distance).distance(target));
		}
	}

	/**
	 * Appends w = 1, multiplies, and keeps the first three components without dividing by w.
	 */
	private static Point3D transformHomogeneous(Point3D point, Matrix matrix) {
		ColumnVector columnVector = matrix.multiplyVector(
			new ColumnVector(new double[]{
				point.getX(), point.getY(), point.getZ(), 1.0D
			})
		);
		
		return new Point3D(columnVector.getDouble(0), columnVector.getDouble(1), columnVector.getDouble(2));
	}
}
