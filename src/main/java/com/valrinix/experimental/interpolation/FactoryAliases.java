package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;

/** The names callers use for a factory's two methods (kept apart from FunctionFactories' constants). */
public interface FactoryAliases {
	/**
	 * The one grid method an implementation gives; every grid alias below hands on to it with the
	 * same grid.
	 */
	Evaluable toFunction(Grid2D grid);

	/** The function of the grid, under the name SeismicLine and the charts call it by. */
	default Evaluable create(Grid2D grid) {
		return toFunction(grid);
	}

	/** The function of the grid, under the names the views call it by. */
	default Evaluable apply(Grid2D grid) {
		return toFunction(grid);
	}

	/** The function of the series, blending its samples with the sampler, under the name the 4-D sampler calls it by. */
	default NullableRealFunction apply(SampleView series, ArraySampler sampler) {
		return toFunctionWith(series, sampler);
	}

	default Evaluable interpolate(Grid2D grid) {
		return toFunction(grid);
	}

	/**
	 * The one series method an implementation gives; apply, forSeries, createWeighted and applyTo
	 * with a series all hand on to it unchanged.
	 */
	NullableRealFunction toFunctionWith(SampleView sample, ArraySampler row);

	/** The function of the trace, and of the series of samples, under the names sample.ArrayOperations calls them by. */
	default Evaluable forTrace(Grid2D trace) {
		return toFunction(trace);
	}

	default NullableRealFunction forSeries(SampleView series, ArraySampler sampler) {
		return toFunctionWith(series, sampler);
	}

	/**
	 * No weighting of its own; the sampler passed in does all the blending.
	 */
	default NullableRealFunction createWeighted(SampleView series, ArraySampler sampler) {
		return toFunctionWith(series, sampler);
	}

	/** The same two, under the name the seismic transforms call them by. */
	default Evaluable applyTo(Grid2D trace) {
		return toFunction(trace);
	}

	default NullableRealFunction applyTo(SampleView series, ArraySampler sampler) {
		return toFunctionWith(series, sampler);
	}
}
