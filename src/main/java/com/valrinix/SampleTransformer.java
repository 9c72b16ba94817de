/*
 * A function that runs a Grid2D through WellLogModel.applyCumulativeFor using the holder's
 * wellRef.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class SampleTransformer implements F {
	final WellLogModel transformer;

	final WellTraceHolder settings;

	SampleTransformer(WellLogModel wl, WellTraceHolder set) {
		this.transformer = wl;
		this.settings = set;
	}

	public Grid2D transform(Grid2D sample) {
		// wellRef is read at call time, not captured at construction; a null sample or unset
		// wellRef gives null.
		if (sample == null || settings.wellRef == null)
			return null;
		return WellLogModel.applyCumulativeFor(transformer, settings.wellRef,
				sample);
	}

	@Override
	public Object f(Object o1) {
		return transform((Grid2D) o1);
	}
}
