/*
 * A real function over a grid that combines three interpolations of that grid, built once in the
 * constructor from FunctionFactories.FALLBACK, SECONDARY and PREFERRED. The double and float
 * evaluate methods apply the same order of checks, and derivative asks the owning factory for a
 * new function built from a copy of the grid.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

class FallbackFunction3 extends AbstractRealFunction {
    private final Evaluable first;
    private final Evaluable second;
    private final Evaluable third;
    final Grid2D grid;
    final CombinedInterpolatorFactory factory;

    FallbackFunction3(CombinedInterpolatorFactory combinedInterpolatorFactory, CurveProvider curveProvider, CurveProvider curveProvider2, Grid2D grid2D) {
        super(curveProvider, curveProvider2);
        this.factory = combinedInterpolatorFactory;
        this.grid = grid2D;
        this.first = FunctionFactories.FALLBACK.toFunction(grid2D);
        this.second = FunctionFactories.SECONDARY.toFunction(grid2D);
        this.third = FunctionFactories.PREFERRED.toFunction(grid2D);
    }

    // NaN from the first function marks points outside the domain; otherwise the third, then the second are preferred.
    @Override
    public double evaluate(double d) {
        double evaluate = this.first.evaluate(d);
        if (Double.isNaN(evaluate)) {
            return Double.NaN;
        }
        double evaluate2 = this.third.evaluate(d);
        if (!Double.isNaN(evaluate2)) {
            return evaluate2;
        }
        double evaluate3 = this.second.evaluate(d);
        // When both the third and the second give NaN, the first function's value is returned:
        // first 2.0, third NaN and second NaN give 2.0.
        return !Double.isNaN(evaluate3) ? evaluate3 : evaluate;
    }

    @Override
    public float evaluate(float f) {
        float evaluate = this.first.evaluate(f);
        if (Float.isNaN(evaluate)) {
            return Float.NaN;
        }
        float evaluate2 = this.third.evaluate(f);
        if (!Float.isNaN(evaluate2)) {
            return evaluate2;
        }
        float evaluate3 = this.second.evaluate(f);
        return !Float.isNaN(evaluate3) ? evaluate3 : evaluate;
    }

    @Override
    public Evaluable derivative() {
        // The factory receives a copy of the grid, not this grid itself; the result is whatever
        // that factory's toFunction builds from it.
        return this.factory.toFunction(this.grid.copy());
    }
}
