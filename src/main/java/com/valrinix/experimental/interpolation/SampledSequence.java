/*
 * Evaluates a Series-backed SampleView at a coordinate by gathering a window of neighbouring
 * samples and passing them, with Lagrange weights, to the ArraySampler. Coordinates outside the
 * series' min and max give null. Inside, the coordinate becomes a fractional index, the locator
 * returns the window, and the weights depend on the offset from the window's mid index.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

import fj.data.Array;

import java.util.ArrayList;
import java.util.List;

class SampledSequence extends AbstractNumericFunction {
	final double start;
	final double end;
	final float low;
	final float high;

	final SampleView source;
	final ArraySampler combiner;
	private final Series series;
	final FunctionFactory2 locator;

	SampledSequence (final FunctionFactory2 locator, final CurveProvider w, final SampleView d,
			final ArraySampler c){
		super(w);
		this.locator = locator;
		this.source = d;
		this.combiner = c;

		// The cast requires the view's axis to be a Series; its bounds are cached in both
		// precisions for the two evaluate methods.
		series = (Series) d.getAxis();
		start = series.getMin();
		end = series.getMax();
		low = series.getMinFloat();
		high = series.getMaxFloat();
	}

	@Override
	public Object evaluate (final double coord) {
		if (coord < start || coord > end) {
			return null;
		} else {
			final double pos = series.toIndex(coord);
			final IntTriple triple = locator.createFunction(pos, series);

			final int index = triple.mid;
			// This local shadows the field end and holds the window's first index; successor()
			// gives the number of samples read from there.
			final int end = triple.low;
			final int active = triple.successor();

			final List l = new ArrayList(active);
			for (int j=0;j<active;j++) {
				l.add(source.get(end + j));
			}
			return combiner.sample(Array.iterableArray(l), Interpolation2.lagrangeWeights(active, pos - index));
		}
	}

	@Override
	public Object evaluate (final float coord) {
		if (coord < low || coord > high) {
			return null;
		} else {
			final float pos = series.toIndex(coord);
			final IntTriple triple = locator.createFunction(pos, series);

			final int index = triple.mid;
			final int end = triple.low;
			final int active = triple.successor();

			final List l = new ArrayList(active);
			for (int j=0;j<active;j++) {
				l.add(source.get(end + j));
			}
			return combiner.sample(Array.iterableArray(l), Interpolation2.lagrangeWeights(active, pos - index));
		}
	}


}
