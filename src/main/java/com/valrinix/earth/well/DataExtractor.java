/*
 * Maps a SampleCurve to its curve field as a functional-java function; a null input gives null.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.BoundingRegion;

import fj.F;

/**
 * Extracts the curve from a SampleCurve.
 */
final class DataExtractor implements F {

	@Override
	public Object f(Object t) {
		return this.extract((SampleCurve) t);
	}

	public BoundingRegion extract(SampleCurve s) {
		return s == null ? null : s.curve;
	}
}
