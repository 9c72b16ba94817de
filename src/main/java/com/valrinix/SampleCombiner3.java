/*
 * A two-argument function that asks a fixed Well for a trace grid built from a TraceProvider and a
 * SeismicLine, passing on the normalise flag chosen at construction.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TraceProvider;

import fj.F2;

final class SampleCombiner3 implements F2 {
	final Well source;

	final boolean normalise;

	SampleCombiner3(Well well, boolean normalise) {
		this.source = well;
		this.normalise = normalise;
	}

	public Grid2D combine(TraceProvider trace, SeismicLine lineData) {
		// A missing trace yields null without calling the well, while a null line is still passed
		// on.
		if (trace == null)
			return null;
		return source.getTrace(normalise, trace, lineData);
	}

	@Override
	public Object f(Object o1, Object o2) {
		return combine((TraceProvider) o1, (SeismicLine) o2);
	}
}
