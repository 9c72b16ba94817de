/*
 * Curve base that keeps a source range and a target curve provider and exposes them through
 * getSpace and getBounds. Evaluation runs through two rings of forwarding methods: transformPoint,
 * mapY, selectY, map and back for a value, and mapDoublePoint, mapPoint, toVerticalPoint and back
 * for a point, in both float and double forms. A subclass must override one member of each ring it
 * uses, or the calls recurse until the stack overflows. The apply and valueAt overloads enter the
 * value ring at mapY, and compose wraps this curve in a TransformedPoint.
 */
package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

public abstract class AbstractTransform implements Curve2D {

	protected final RangeProvider source;
	
	protected final CurveProvider target;
	
	
	public AbstractTransform(RangeProvider datum, CurveProvider formation) {
		this.source = datum;
		this.target = formation;
	}
	
	
	@Override
	public RangeProvider getSpace() {
		return source;
	}

	@Override
	public CurveProvider getBounds() {
		return target;
	}

	
	/**
	 * A Point2D.Float keeps float precision by taking the float ring through mapY(float, float).
	 */
	public float apply(Point2D.Float p) {
		return mapY(p.x, p.y);
	}
	
	
	/**
	 * Any other Point2D is read as doubles and goes through the double ring.
	 */
	public double apply(Point2D p) {
		return mapY(p.getX(), p.getY());
	}
	
	
	@Override
	public Curve2D compose(Transformation t) {
		// The composed curve keeps this curve and its source range but takes its target from t
		// rather than from this curve.
		return new TransformedPoint(this, source, t.getTarget(), t);
	}

	// The curve's members under the names its subclasses give them. Each ring hands on to the next name
	// (transformPoint, mapY, selectY, map and back; mapDoublePoint, mapPoint, toVerticalPoint and back), so a
	// subclass gives one name of each ring.

	@Override
	public double transformPoint(double x, double y) {
		return mapY(x, y);
	}

	/**
	 * IdentityTransform and ReversedTransform both override this method, so for them the value
	 * ring ends here instead of cycling.
	 */
	public double mapY(double x, double y) {
		return selectY(x, y);
	}

	public double selectY(double x, double y) {
		return map(x, y);
	}

	public double map(double x, double y) {
		return transformPoint(x, y);
	}

	@Override
	public float transformPointF(float x, float y) {
		return mapY(x, y);
	}

	public float mapY(float x, float y) {
		return selectY(x, y);
	}

	public float selectY(float x, float y) {
		return map(x, y);
	}

	public float map(float x, float y) {
		return transformPointF(x, y);
	}

	@Override
	public Point2D.Double mapDoublePoint(double x) {
		return mapPoint(x);
	}

	/**
	 * IdentityTransform and ReversedTransform override this method to close the point ring.
	 */
	public Point2D.Double mapPoint(double x) {
		return toVerticalPoint(x);
	}

	public Point2D.Double toVerticalPoint(double x) {
		return mapDoublePoint(x);
	}

	@Override
	public Point2D.Float mapFloatPoint(float x) {
		return mapPoint(x);
	}

	public Point2D.Float mapPoint(float x) {
		return toVerticalPoint(x);
	}

	public Point2D.Float toVerticalPoint(float x) {
		return mapFloatPoint(x);
	}

	/**
	 * The overload is chosen from the static type, so a Point2D.Float held in a Point2D variable
	 * goes through the double path.
	 */
	@Override
	public double valueAt(Point2D point) {
		return apply(point);
	}

	@Override
	public float valueAt(Point2D.Float point) {
		return apply(point);
	}
	
}
