/*
 * Maps points by keeping x and adding the owner's y, which is fetched through
 * HorizontalSegment.getYOf on every call, so a moved owner takes effect at once. The double and
 * float variants do the same sum at their own precision. The inverse is not derived from this
 * shift but taken from the owner's view transform, and the mapping reports itself valid in every
 * case.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Polyline;
import com.valrinix.experimental.interpolation.RangeProvider;

import java.awt.geom.Point2D;

/**
 * Maps a point by shifting its y coordinate by the owner's offset.
 */
class OffsetPointMapping extends Polyline {
	final HorizontalSegment owner;
	
	OffsetPointMapping(HorizontalSegment owner,RangeProvider firstRange,RangeProvider secondRange) {
		super(firstRange,secondRange);
		this.owner=owner;
	}

	@Override
	public Point2D.Double transformPoint(double x, double y) {
		return new Point2D.Double(x, y + HorizontalSegment.getYOf(owner));
	}

	@Override
	public Point2D.Float transformPointF(float x, float y) {
		return new Point2D.Float(x, y + HorizontalSegment.getYOf(owner));
	}

	@Override
	public boolean isValid() {
		return true;
	}
	
	@Override
	protected Mapping computeInverse() {
		return owner.getViewTransform();
	}
}
