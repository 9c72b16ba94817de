/*
 * A real function over sampled y values: evaluation normalizes x against the Series abscissae,
 * then hands the value array and that position to the factory's WindowedInterpolator, fetched
 * through interpolatorOf.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Series;

class BaselineComponent extends AbstractRealFunction {
    final double[] values;
    final Series series;
    final InterpolatedFunctionFactory factory;

    BaselineComponent(InterpolatedFunctionFactory factory, CurveProvider domain, CurveProvider range, double[] values, Series series) {
        super(domain, range);
        this.factory = factory;
        this.values = values;
        this.series = series;
    }

    @Override
    public double evaluate(double x) {
        return InterpolatedFunctionFactory.interpolatorOf(this.factory).interpolate(this.values, this.series.normalizeDouble(x));
    }

    @Override
    public float evaluate(float x) {
        // The float overload normalizes with the Series' float method and narrows the
        // interpolator's double result with a cast.
        return (float)InterpolatedFunctionFactory.interpolatorOf(this.factory).interpolate(this.values, this.series.normalizeFloat(x));
    }
}
