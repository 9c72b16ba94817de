/*
 * Evaluates a grid through three functions built from the same data. A base function decides
 * whether a point is defined at all, a preferred function supplies the answer when it can, a
 * fallback function is tried next, and the base result is the last resort. The constructor creates
 * all three once from FunctionFactories constants.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

class FallbackInterpolator extends AbstractRealFunction {
    private final Evaluable base;
    private final Evaluable preferred;
    private final Evaluable fallback;
    final Grid2D data;
    final InterpolatorFactory2 factory;

    FallbackInterpolator(InterpolatorFactory2 factory, CurveProvider domain, CurveProvider range, Grid2D data) {
        super(domain, range);
        this.factory = factory;
        this.data = data;
        base = FunctionFactories.CONSTANT_B.toFunction(data);
        fallback = FunctionFactories.CONSTANT_D.toFunction(data);
        preferred = FunctionFactories.CONSTANT_H.toFunction(data);
    }

    @Override
    public double evaluate(double x) {
        // A NaN from the base function marks the point as undefined, and then neither of the other
        // functions is consulted.
        double result = base.evaluate(x);
        if (Double.isNaN(result)) {
            return Double.NaN;
        }
        double better = preferred.evaluate(x);
        if (!Double.isNaN(better)) {
            return better;
        }
        // For example, base 2.0 with preferred NaN and fallback NaN gives 2.0, and with fallback
        // 3.0 it gives 3.0.
        double other = fallback.evaluate(x);
        if (Double.isNaN(other)) {
            return result;
        }
        return other;
    }

    @Override
    public float evaluate(float x) {
        // Follows the same cascade as the double overload, using float NaN checks.
        float result = base.evaluate(x);
        if (Float.isNaN(result)) {
            return Float.NaN;
        }
        float better = preferred.evaluate(x);
        if (!Float.isNaN(better)) {
            return better;
        }
        float other = fallback.evaluate(x);
        if (Float.isNaN(other)) {
            return result;
        }
        return other;
    }

    @Override
    public Evaluable derivative() {
        // The derivative comes from the owning factory applied to a copy of the grid, not from the
        // three inner functions.
        return factory.toFunction(data.copy());
    }
}
