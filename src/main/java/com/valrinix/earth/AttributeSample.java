/*
 * Exposes one sample column of a TraceLine2D as a trace. getFloat reads the owner's raw sample at
 * an index. When the owner's applyTransform flag is set, it passes that sample through the
 * transform from the owner's solver for the startKey/endKey pair, evaluated at the point mapped
 * from this object's fixed sampleIndex.
 */
package com.valrinix.earth;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.VelocityPair;

import java.awt.geom.Point2D;

// samples of the owner, optionally transformed at the position of the given index
class AttributeSample extends AbstractTrace {
	/**
	 * Fixed position in the owner's indexMap; every index read through getFloat is transformed at
	 * this same point.
	 */
	final int sampleIndex;
	// useful reference for calculation
	final TraceLine2D owner;

	AttributeSample(TraceLine2D owner, SampledAxis axisInfo,
			CurveProvider provider, int sampleIndex) {
		super(axisInfo, provider);
		this.owner = owner;
		this.sampleIndex = sampleIndex;
	}

	@Override
	public float getFloat(int index) {
		final float dat = owner.samples.floatValueAt(index);
		if (owner.applyTransform) {
			SeismicTransform transform = owner.solver.isEmpty() ? null
					: ((VelocityPair) owner.solver.getValue()).getTransform(
							owner.startKey, owner.endKey);
			// An empty solver yields no transform, so the sample reads as NaN instead of the
			// untransformed value.
			if (transform == null)
				return Float.NaN;
			final Point2D.Float point = owner.converter.floatPointAt(owner.indexMap
					.floatValueAt(sampleIndex));
			return transform.applyAt(point.x, point.y, dat);
		}
		return dat;
	}
}
