/*
 * Maps x to a fractional sample index through the series and asks the locator for the window
 * around that index. It then sums the window's grid values, weighted by Lagrange weights for the
 * index's offset from the window's middle. The double and float paths repeat these steps, each in
 * its own precision and against its own bounds.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

/**
 * Function of a sampled trace by Lagrange interpolation over a window of its samples (the window
 * {@link FunctionFactory2} locates; its order is the window's size); NaN outside the axis' range.
 */
class InvertibleRangeFunction extends AbstractRealFunction {
	final FunctionFactory2 locator;
	/**
	 * The inclusive double bounds, as given to the constructor. Outside them the result is NaN.
	 */
	final double start;
	final double end;
	final Series series;
	final Grid2D grid;
	/**
	 * The float path checks these bounds instead of start and end.
	 */
	final float low;
	final float high;

	InvertibleRangeFunction(FunctionFactory2 locator, CurveProvider domain, CurveProvider range, double start,
			double end, Series series, Grid2D grid, float low, float high) {
		super(domain, range);
		this.locator = locator;
		this.start = start;
		this.end = end;
		this.series = series;
		this.grid = grid;
		this.low = low;
		this.high = high;
	}

	@Override
	public double evaluate(double x) {
		// Both ends are inclusive, so x == end is still interpolated.
		if (x < start || x > end) {
			return Double.NaN;
		}
		double pos = series.toIndex(x);
		IntTriple window = locator.locate(pos, series);
		// One weight for each sample from window.low onward.
		int count = window.successor();
		// The weights depend on the offset from the window's middle. For example, pos 5.3 with mid
		// 5 gives 0.3.
		double[] weights = Interpolation2.lagrangeWeights(count, pos - window.mid);
		double sum = 0;
		for (int j = 0; j < count; j++) {
			sum += weights[j] * grid.getDouble(window.low + j);
		}
		return sum;
	}

	@Override
	public float evaluate(float x) {
		if (x < low || x > high) {
			return Float.NaN;
		}
		float pos = series.toIndex(x);
		IntTriple window = locator.locate(pos, series);
		int count = window.successor();
		float[] weights = Interpolation2.lagrangeWeights(count, pos - window.mid);
		float sum = 0;
		for (int j = 0; j < count; j++) {
			sum += weights[j] * grid.getFloat(window.low + j);
		}
		return sum;
	}

	@Override
	public Evaluable derivative() {
		return locator.toFunction(grid.copy());
	}
}
