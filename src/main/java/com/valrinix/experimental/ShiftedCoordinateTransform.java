/*
 * Polyline mapping that keeps the first coordinate and subtracts the owning HorizontalSegment's Y
 * from the second. For example, with owner Y 5, the point (3, 12) becomes (3, 7). Y is read on
 * every call, so later changes to the owner apply at once. The inverse is delegated to the owner.
 */
package com.valrinix.experimental;

import java.awt.geom.Point2D;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Polyline;
import com.valrinix.experimental.interpolation.RangeProvider;

class ShiftedCoordinateTransform extends Polyline {
	
	final HorizontalSegment owner;

	ShiftedCoordinateTransform( HorizontalSegment owner, RangeProvider inRange, RangeProvider outRange ) {
		super( inRange, outRange );
		this.owner = owner;
	}

	@Override public Point2D.Double transformPoint( double ivalue, double ovalue ) {
		return new Point2D.Double( ivalue, ovalue-HorizontalSegment.getYOf(owner) );
	}

	@Override public Point2D.Float transformPointF( float ivalue, float ovalue ) {
		return new Point2D.Float( ivalue, ovalue-HorizontalSegment.getYOf(owner) );
	}

	@Override public boolean isInvertible() {
		return true;
	}

	@Override public boolean isValid() {
		return true;
	}

	@Override
	protected Mapping computeInverse() {
		return owner.getInverseTransform();
	}
	
}
