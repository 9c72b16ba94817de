/*
 * A real function backed by a cubic spline interpolator: double arguments go straight to the
 * spline, while float ones are widened, evaluated in double and narrowed back.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.CubicSplineInterpolator;

class SequentialTask extends AbstractRealFunction {
    final CubicSplineInterpolator interpolator;
    final DataTableFactory factory;

    SequentialTask(DataTableFactory factory, CurveProvider range, CurveProvider domain, CubicSplineInterpolator interpolator) {
        super(range, domain);
        this.factory = factory;
        this.interpolator = interpolator;
    }

    @Override
    public double evaluate(double x) {
        return this.interpolator.evaluate(x);
    }

    @Override
    public float evaluate(float x) {
        return (float)this.evaluate((double)x);
    }
}
