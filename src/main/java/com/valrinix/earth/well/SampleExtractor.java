/*
 * A function object that maps a SampleCurve to its points, so it can be passed where an fj F is
 * expected.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.sample.SampleView;

import fj.F;

/**
 * Extracts the points from a SampleCurve.
 */
final class SampleExtractor implements F {

	public SampleView extract(SampleCurve s) {
		// A null curve maps to null instead of throwing.
		return s == null ? null : s.points;
	}

	@Override
	public Object f(Object t) {
		return this.extract((SampleCurve) t);
	}
}
