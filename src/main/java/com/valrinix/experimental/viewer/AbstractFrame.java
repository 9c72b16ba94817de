/*
 * Models a rectangular frame in 3-D space given by four corners, keeping both the raw corners and
 * copies passed through the data transform. The raw corners drive picking: intersectSegment hits
 * the frame's plane, then projects the hit onto two edge spans and accepts it only if both
 * fractions lie in [0, 1]. The transformed corners feed the clipping planes, the x and y extents
 * and the 2-D corner mapping. Visibility comes from two hooks that subclasses override, and
 * createFrame is the abstract step that builds a frame for a position model, a location box and an
 * axis spec.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.serialisation.Memento;

import java.awt.geom.Point2D;

import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.util.Range2;
import com.valrinix.util.math.LevelClipper;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.MathException2;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

public abstract class AbstractFrame {

	protected final String name;
	public final Matrix4Transform data;
	public final AbstractModelController context;
	public final BaseViewer config;
	/** config, as the rectangle selections name it. */
	protected final BaseViewer model;
	public final AbstractFrame root;
	protected final Point3D origin;
	protected final Point3D uEnd;
	protected final Point3D vEnd;
	protected final Point3D diagonal;
	protected final Point3D tOrigin;
	protected final Point3D tUEnd;
	protected final Point3D tVEnd;
	protected final Point3D tDiagonal;
	private final Plane bounds;
	/** bounds, as the tiles name it. */
	protected final Plane plane;
	private final Vector3 spanU;
	private final Vector3 spanV;
	private final double lengthU;
	private final double lengthV;
	private final float[][] coordinates;

	public AbstractFrame(String name, Point3D origin, Point3D uEnd, Point3D vEnd, Point3D diagonal, Matrix4Transform data, AbstractModelController context1, AbstractFrame root) {
		boolean debug = AbstractModelController.debugFlag;
		this.name = name;
		this.data = data;
		this.context = context1;
		// config is null when no controller is passed, and model always holds the same reference
		// as config.
		this.config = context1 == null ? null : context1.model;
		this.model = config;
		// A null root makes the frame its own root, so root is never null after construction.
		this.root = root == null ? this : root;
		this.origin = origin;
		this.uEnd = uEnd;
		this.vEnd = vEnd;
		this.diagonal = diagonal;
		// spanU runs from origin to diagonal and spanV from origin to uEnd, and the stored lengths
		// are squared (each span dotted with itself). For example, spanU = (3,4,0) stores 25, and
		// getLengthU returns 5.
		spanU = origin.vectorTo(diagonal);
		spanV = origin.vectorTo(uEnd);
		lengthU = spanU.dotProduct(spanU);
		lengthV = spanV.dotProduct(spanV);
		// The plane passes through origin, uEnd and vEnd; diagonal plays no part in it.
		bounds = new Plane(origin, uEnd, vEnd);
		plane = bounds;
		// The transformed corners are computed once here from data, so later reads use these
		// stored points.
		tOrigin = data.transformPoint(this.origin);
		tUEnd = data.transformPoint(this.uEnd);
		tVEnd = data.transformPoint(this.vEnd);
		tDiagonal = data.transformPoint(this.diagonal);
		// Corner order is origin, uEnd, vEnd, diagonal, which matches the order of mapCorners.
		float[] cornerFloats[] = {
			origin.toFloatArray(), uEnd.toFloatArray(), vEnd.toFloatArray(), diagonal.toFloatArray()
		};
		coordinates = cornerFloats;

		// With the debug flag on, every frame built increments a static counter shared across the
		// program.
		if (debug)
			Memento.counter++;
	}

	public boolean isVisible() {
		return !isHidden();
	}

	public float[][] getCoordinates() {
		return coordinates;
	}

	public double getLengthU() {
		return Math.sqrt(lengthU);
	}

	public double getLengthV() {
		return Math.sqrt(lengthV);
	}

	public Point3D intersect(LineSegment2 segment) {
		return intersectSegment(segment);
	}

	public Point3D intersectSegment(LineSegment2 segment) {
		try {
			// A null from intersectRay and a thrown MathException2 both end in a null result.
			Point3D point = bounds.intersectRay(segment);
			
			if (point == null)
				return null;

			Vector3 vecFromOrigin = origin.vectorTo(point);
			// proj is the hit's fraction along spanU and proj2 its fraction along spanV. For
			// example, with spanU = (2,0,0) and so lengthU = 4, a hit at origin+(1,0,0) gives 2/4
			// = 0.5, which is inside.
			double proj = vecFromOrigin.dotProduct(spanU) / lengthU;
			double proj2 = vecFromOrigin.dotProduct(spanV) / lengthV;
			
			// The bounds are inclusive, so points exactly on an edge or a corner count as hits.
			if (proj >= 0.0 && proj <= 1.0 && proj2 >= 0.0 && proj2 <= 1.0)
				return point;
			else
				return null;
		} catch (MathException2 e) {
			return null;
		}
	}

	public Plane getBounds() {
		return bounds;
	}

	public LevelClipper[] getCorners() {
		// Builds four clippers from the transformed corners, a pair for each axis. Each pair uses
		// the axis and its negation, with offsets taken from tOrigin and tVEnd, so the two planes
		// of a pair face each other along that axis.
		Vector3 uAxis = tOrigin.vectorTo(tUEnd).normalize();
		Vector3 vAxis = tOrigin.vectorTo(tDiagonal).normalize();
		return (new LevelClipper[]{
			new LevelClipper(uAxis, -uAxis.innerProduct(tOrigin)), 
			new LevelClipper(uAxis.scale(-1D), uAxis.innerProduct(tVEnd)),
			new LevelClipper(vAxis, -vAxis.innerProduct(tOrigin)), 
			new LevelClipper(vAxis.scale(-1D), vAxis.innerProduct(tVEnd))
		});
	}

	public Range2 getSampleBounds() {
		// Starts from an empty range and extends it with the x of each transformed corner. For
		// example, x values 2, 5, 1 and 4 give the range [1, 5].
		com.valrinix.util.Range2 range = com.valrinix.util.Range2.EMPTY;
		range = range.extend(tOrigin.getX());
		range = range.extend(tUEnd.getX());
		range = range.extend(tVEnd.getX());
		range = range.extend(tDiagonal.getX());
		com.valrinix.util.Range2 range2 = range;
		return new Range2(range2.getMin(), range2.getMax());
	}

	public Range2 getSampleBoundsAlt() {
		// Same as getSampleBounds, but over the y coordinates of the transformed corners.
		com.valrinix.util.Range2 range = com.valrinix.util.Range2.EMPTY;
		range = range.extend(tOrigin.getY());
		range = range.extend(tUEnd.getY());
		range = range.extend(tVEnd.getY());
		range = range.extend(tDiagonal.getY());
		com.valrinix.util.Range2 range2 = range;
		return new Range2(range2.getMin(), range2.getMax());
	}

	public float[][] mapCorners(Mapping mapping) {
		return new float[][]{
				mapCorner(tOrigin, mapping), mapCorner(tUEnd, mapping),
				mapCorner(tVEnd, mapping), mapCorner(tDiagonal, mapping)
		};
	}

	/**
	 * Drops z, maps x and y through the mapping, and narrows the result to floats.
	 */
	private float[] mapCorner(Point3D point, Mapping mapping) {
		Point2D transformPoint = mapping.transformPoint(point.getX(), point.getY());
		float[] floatArray = {
			(float) transformPoint.getX(), (float) transformPoint.getY()
		};
		return floatArray;
	}

	/** Whether the frame is hidden; subclasses tell it as isDegenerate (SplitPiece) or as its inverse isVisible2 (SurfaceTile). */
	public boolean isHidden() {
		// With the base defaults, isDegenerate is false and isVisible2 is true, so a plain frame
		// is never hidden.
		return isDegenerate() || !isVisible2();
	}

	public boolean isDegenerate() {
		return false;
	}

	public boolean isVisible2() {
		return true;
	}

	public abstract AbstractFrame createFrame(SeismicPositionModel model, LocationBox h, AxisSpec spec);

	/** Callers name createFrame also clipToShape (the frame clipped to the section's box). */
	public AbstractFrame clipToShape(SeismicPositionModel model, LocationBox h, AxisSpec spec) {
		// Delegates unchanged to createFrame, so subclasses define the clipping there.
		return createFrame(model, h, spec);
	}

	@Override
	public String toString() {
		return name;
	}
}
