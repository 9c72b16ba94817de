/*
 * Maps a 2-D vector to an AxisSpec. The spec uses the one range provider for both of its range
 * arguments and takes its third argument from the slice view's createTranslation for that vector.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.RangeProvider;

import fj.F;
import fj.data.vector.V2;

class PointMapper implements F<V2, AxisSpec> {
	final RangeProvider frame;
	final SliceView transform;
	
	PointMapper(SliceView transform, RangeProvider frame2) {
		this.transform = transform;
		frame = frame2;
	}
	
	public AxisSpec f(V2 v2) {
		return new AxisSpec(frame, frame, transform.createTranslation(v2));
	}
	
}
