/*
 * A Thunk whose compute builds a Segment running from the first to the last point of the
 * SeismicLine it holds.
 */
package com.valrinix.experimental;

import com.valrinix.util.Thunk;
import com.valrinix.util.math.Segment;

import java.awt.geom.Point2D;

class SegmentBounds extends Thunk  {
	final SeismicLine segment;
	
	SegmentBounds(SeismicLine segment) { super(); this.segment = segment; }
	
	protected Segment createBounds() {
		// The points are read only when compute runs, so the Segment reflects the line's points at
		// that moment.
		Point2D first = segment.getFirstPoint();
		Point2D last = segment.getLastPoint();
		return new Segment(first, last);
	}
	
	@Override
	protected Object compute() {
		return createBounds();
	}
	
}
