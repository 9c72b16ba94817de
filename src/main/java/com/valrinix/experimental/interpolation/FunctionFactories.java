package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;

/** Its other method names are in FactoryAliases: default methods here would initialize these constants
 * as soon as a factory class initializes, before that factory's own INSTANCE is set (leaving them null). */
public interface FunctionFactories extends FactoryAliases {
	DefaultFunctionFactory DEFAULT_FUNCTIONS = new DefaultFunctionFactory();
	InterpolationFactory INTERPOLATION = InterpolationFactory.INSTANCE;
	Interpolations INTERPOLATIONS = Interpolations.INSTANCE;
	CurveFactory CURVE = CurveFactory.INSTANCE;
	Builder BUILDER = Builder.INSTANCE;
	FunctionFactory2 FOURTH_ORDER = FunctionFactory2.DEFAULT;
	FunctionFactories ORDERED = OrderedFactory.DEFAULT;
	FunctionFactories SIZED_BASIS = SizedBasisFactory.defaultInstance;
	InterpolatorFactory2 INTERPOLATOR2 = InterpolatorFactory2.instance;
	FunctionFactories DATA_TABLE = new DataTableFactory();
	FunctionFactories CHECKED_INTERPOLATOR = CheckedInterpolatorFactory.instance;
	FunctionFactories LABELLED = LabelledFactory.instance;
	CompositeFactory COMPOSITE = new CompositeFactory();
	GridFunctionFactory GRID_FUNCTION = new GridFunctionFactory();
	CubicFactory CUBIC = CubicFactory.INSTANCE;
	CombinedInterpolatorFactory COMBINED_INTERPOLATOR = CombinedInterpolatorFactory.INSTANCE;

	// the factories by interpolation kind, as FunctionKind and the seismic transforms name them
	Interpolations LINEAR_FACTORY = INTERPOLATIONS;
	CubicFactory CUBIC_FACTORY = CUBIC;
	InterpolationFactory STEP_FACTORY = INTERPOLATION;
	FunctionFactory2 SPLINE_FACTORY = FOURTH_ORDER;
	Interpolations DEFAULT = LINEAR_FACTORY;
	// the piecewise-constant factory a chart resamples its traces with; the default one of the hover info
	InterpolationFactory CONSTANT = STEP_FACTORY;
	Interpolations instance = DEFAULT;
	// the factories by kind as the volume views name them; NONE takes the nearest sample (no interpolation)
	Interpolations LINEAR = LINEAR_FACTORY;
	InterpolationFactory STEP = STEP_FACTORY;
	DefaultFunctionFactory NONE = DEFAULT_FUNCTIONS;
	// the style the seismic transforms turn a trace into its function with (SeismicTransform.alternateStyle)
	Interpolations ALTERNATE = LINEAR;
	// the factory the well curve painters thin a curve's samples with (linear)
	Interpolations RESAMPLING = LINEAR;

	// the factories of the fallback interpolators: the first marks where there are values, the
	// third is preferred, and the second stands in where the third has none
	InterpolationFactory FALLBACK = INTERPOLATION;
	CurveFactory SECONDARY = CURVE;
	// the factory Builder falls back on where the SECONDARY one has no value
	Interpolations PRIMARY = INTERPOLATIONS;
	CubicFactory PREFERRED = CUBIC;
	InterpolationFactory CONSTANT_B = INTERPOLATION;
	CurveFactory CONSTANT_D = CURVE;
	CubicFactory CONSTANT_P = CUBIC;
	SizedBasisFactory CONSTANT_H = SizedBasisFactory.defaultInstance;
	// the same three for surfaces (FallbackSurface): the sized basis of order 4 is FunctionFactory2 of order 4
	InterpolationFactory BOUNDS_SURFACE = INTERPOLATION;
	CurveFactory SECONDARY_SURFACE = CURVE;
	FunctionFactory2 PREFERRED_SURFACE = FOURTH_ORDER;

	// The factories under their short names, which number them in the order declared above (a, b, ...;
	// one more stood before CUBIC, so P and Q are CUBIC and COMBINED_INTERPOLATOR).
	DefaultFunctionFactory CONSTANT_A = DEFAULT_FUNCTIONS;
	Interpolations CONSTANT_C = INTERPOLATIONS;
	FunctionFactories CONSTANT_G = ORDERED;
	InterpolatorFactory2 CONSTANT_I = INTERPOLATOR2;
	FunctionFactories CONSTANT_K = CHECKED_INTERPOLATOR;
	FunctionFactories CONSTANT_L = LABELLED;
	CombinedInterpolatorFactory CONSTANT_Q = COMBINED_INTERPOLATOR;
	// the two of the hybrid interpolator (FunctionBuilder): cubic where the grid allows it, else linear
	CubicFactory STRICT_CURVE = CUBIC;
	Interpolations FALLBACK_CURVE = LINEAR;
	// the two TraceMatch aligns traces with: a smooth (cubic) curve through the samples where it conforms
	// the traces to the model, else linear
	CubicFactory CONFORMING = CUBIC;
	Interpolations NON_CONFORMING = LINEAR;

	Evaluable toFunction(Grid2D grid);

	NullableRealFunction toFunctionWith(SampleView sample, ArraySampler row);
}
