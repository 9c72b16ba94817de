package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.FunctionFactories;

import fj.F;

/** Maps each trace of a series to its interpolating function (ArrayOperations.interpolator). */
final class InterpolatorMapper implements F {
    final FunctionFactories factories;

    InterpolatorMapper(FunctionFactories factories) {
        this.factories = factories;
    }

    @Override
    public Object f(Object trace) {
        // Null traces stay null; any other value must be a Grid2D or the cast fails.
        return trace == null ? null : factories.toFunction((Grid2D) trace);
    }
}
