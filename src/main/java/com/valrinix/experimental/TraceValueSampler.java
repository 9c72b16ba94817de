/*
 * Trace whose values are read from the owning 2D line's horizon instead of being stored. Sample n
 * is taken at the map position of this trace and at the vertical value of sample n on the owner's
 * sample axis.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.SampledAxis;

import java.awt.geom.Point2D;

class TraceValueSampler extends AbstractTrace {
	final SeismicLine2D owner;

	final int traceIndex;

	TraceValueSampler(final SeismicLine2D owner, final SampledAxis sampleAxis, final CurveProvider geometry, final int traceIndex) {
		super(sampleAxis, geometry);

		this.owner = owner;
		this.traceIndex = traceIndex;
	}

	@Override
	public float getFloat(int n) {
		// Maps the trace index to its value on owner.ranges, then to a point on geometry2, then
		// through owner.surface to x and y. None of this chain depends on n, yet it runs again on
		// every call.
		Point2D.Float location = owner.surface.mapFloatPoint(owner.geometry2.floatPointAt(owner.ranges.floatValueAt(traceIndex)));
		float value = owner.horizon.valueAt(location.x, location.y, this.owner.samples.floatValueAt(n));
		return value;
	}
}
