package com.valrinix;

import com.valrinix.experimental.interpolation.AbstractRealFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;

/** The shift between two time-depth relations: the time the second gives at the depth the first gives at x, less x. */
class ComparingInterpolant extends AbstractRealFunction {
    final Evaluable first;
    final Evaluable second;

    ComparingInterpolant(CurveProvider domain, CurveProvider range, Evaluable first, Evaluable second) {
        super(domain, range);
        this.first = first;
        this.second = second;
    }

    @Override
    public double evaluate(double x) {
        return second.evaluate(first.evaluate(x)) - x;
    }

    @Override
    public float evaluate(float x) {
        return (float) evaluate((double) x);
    }
}
