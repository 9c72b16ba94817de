/*
 * Chains two Mappings so that double points, float points, clipped shapes and the validity check
 * all pass through the first and then the second.
 */
package com.valrinix.experimental.interpolation;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * A Mapping that applies a function to the result of applying another function.  i.e.
 * <code>
 *     transformPoint(x, y) = second(first(x, y))
 * </code>
 */
public class ComposedCoordinateMap extends Polyline {

	private final Mapping first;
	private final Mapping second;

	public ComposedCoordinateMap(final Mapping first, final Mapping second) {
		this(first, second, null);
	}

	/**
	 * Source comes from first and target from second; the two-argument form passes null as the
	 * inverse.
	 */
	public ComposedCoordinateMap(final Mapping first, final Mapping second, final Mapping inverse) {
		super(first.getSource(), second.getTarget(), inverse);
		this.first = first;
		this.second = second;
	}


	@Override
	public Point2D.Double transformPoint(final double x, final double y) {
		return second.mapDoublePoint(first.transformPoint(x, y));
	}

	@Override
	public Point2D.Float transformPointF(final float x, final float y) {
		return second.mapFloatPoint(first.transformPointF(x, y));
	}

	@Override
	public Shape clipShape(final Shape shape) {
		return second.clipShape(first.clipShape(shape));
	}

	@Override
	public boolean isValid() {
		return first.isValid() && second.isValid();
	}

	@Override
	protected Mapping computeInverse () {
		// Inverts in reverse order, second's inverse before first's, and passes this as the new
		// map's inverse.
		return new ComposedCoordinateMap(second.invert(), first.invert(), this);
	}

}
