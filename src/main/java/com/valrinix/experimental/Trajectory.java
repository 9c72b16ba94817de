/*
 * Holds a path over a GeoReference owner in two forms: `points` in the coordinates the owner's
 * projection maps from, and `curve`, a PolylinePath in projected coordinates. The PolylinePath
 * constructor maps the curve's points back through the owner's inverse projection. The array
 * constructor instead clones metric points into `points` and projects copies to build the curve.
 * The transform getters compose the owner's projections with the curve's mappings, and
 * sliceBetween uses them to cut a sub-path between two view positions.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**<p><code>Trajectory</code> is a path through points defined in project coordinates.</p>
 */
public class Trajectory extends TransformBase {
	
	
	
	/**
	 * Projected form of the path; it supplies length, resampling and both curve mappings.
	 */
	private final PolylinePath	curve;

	/**
	 * Points owned by this object. getPoints hands out new Point2D instances, so callers cannot
	 * change these through the returned list.
	 */
	private final List			points = new ArrayList();
	
	/**
	 * @param owner		parent
	 * @param curve		trajectory definition
	 */
	public Trajectory(GeoReference		owner,
					  PolylinePath		curve) {
		
		super(owner, curve.getTargetMapping());
		
		this.curve = curve;
		
		Mapping		f = owner.getInverseProjection();
		
		// Iterates a copy of the curve's points and maps each back through the inverse projection
		// into `points`.
		for (Iterator i = curve.getPointsCopy().iterator(); i.hasNext();) {

			Point2D	pLoc = (Point2D) i.next();

			points.add(f.mapPoint(pLoc));				
		}
	}
	
	/**
	 * @param owner		parent
	 * @param points	locations in metric units
	 */
	public Trajectory(GeoReference		owner,
					  Point2D[]			points) {
		
		// Units are fixed to metres with Sentinel, unlike the other constructor, which takes its
		// mapping from the curve.
		super(owner, new ConvertedPair(LengthUnit.METRE, Sentinel.INSTANCE));
		
		Mapping			f = owner.getProjection();

		Point2D[]		pLocalPoints = new Point2D[points.length];

		for (int i = 0; i < points.length; i++) {

			Point2D pLoc = points[i];

			// Cloned so that later changes to the caller's points do not reach this path.
			pLoc = (Point2D) pLoc.clone();
			
			this.points.add(pLoc);			
			pLoc = f.transformPoint(pLoc.getX(), pLoc.getY());
			
			pLocalPoints[i] = pLoc;
		}

		// Built after the loop because it needs every projected point. transformSpace is an
		// inherited field.
		curve = new PolylinePath(transformSpace, f.getTarget(), pLocalPoints);
	}

	/**
	 * @param owner		parent
	 * @param points	locations in metric units
	 */
	public Trajectory(GeoReference		owner,
					  List				points) {
		
		// An empty list gives an empty path. An element that is not a Point2D fails with
		// ArrayStoreException.
		this(owner, (Point2D[])points.toArray(new Point2D[0]));
	}

	public PolylinePath getShape() {
		
		return curve;
	}

	public Axis2 buildShape() {
		
		return getOwner().resample(curve);
	}

	@Override
	public double getScale() {
		
		return curve.getTotalLength();
	}

	@Override
	public List getPoints() {

		List			result = new ArrayList(points.size());
		
		for (Iterator i = points.iterator(); i.hasNext();) {

			final Point2D	p = (Point2D) i.next();

			result.add(new Point2D.Double(p.getX(), p.getY()));
		}
		
		return result;
	}

	@Override
	public List collectPoints() {
		
		return curve.getPointsCopy();
	}

	@Override
	public Mapping getViewTransform() {
		
		return getOwner().getProjection().compose(getForwardTransform());
	}

	@Override
	public Mapping getInverseTransform() {
		
		return getTransform().compose(getOwner().getInverseProjection());
	}

	@Override
	public Mapping getTransform() {
		
		return curve.getCurve();
	}
	
	@Override
	public Mapping getForwardTransform() {
		
		return curve.getBuilder();
	}
	
	/**
	 * Keeps points whose view x lies strictly between x1 and x2, bracketed by end points mapped
	 * back from (x1, 0) and (x2, 0). The scan stops at the first point at or past x2. For example,
	 * view x values 0, 5, 10 and 15 with x1 = 2 and x2 = 12 keep 5 and 10, giving four points.
	 */
	public Trajectory sliceBetween(double x1, double x2) {

		Mapping		transform = getViewTransform();
		Mapping		inverse = getInverseTransform();
		
		List		points = new ArrayList();

		points.add(inverse.mapPoint(new Point2D.Double(x1, 0.0)));
		
		for (Iterator i = this.points.iterator(); i.hasNext();) {

			Point2D p = (Point2D) i.next();

			final double x = transform.mapPoint(p).getX();
			
			if (x <= x1)
				continue;
			else if (x >= x2)
				break;
			
			points.add(p);
		}
		
		points.add(inverse.mapPoint(new Point2D.Double(x2, 0.0)));
		
		// Goes through the array constructor, so the slice gets metre units and a freshly built
		// curve.
		return new Trajectory(getOwner(), points);
	}

	@Override
	public Series getDataSample() {

		return buildShape();
	}
}
