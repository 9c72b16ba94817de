/*
 * A one-argument function made from a two-argument one: evaluate passes the value fixed at
 * construction as the first argument, and its own input as the second, to the scaled function's
 * base.
 */
package com.valrinix.experimental.interpolation;

class BoundFunction1 extends DoubleFromFloatFunction {
    final float fixed;
    final ScaledFunction scaled;

    BoundFunction1(ScaledFunction scaledFunction, CurveProvider curveProvider, CurveProvider curveProvider2, float f) {
        super(curveProvider, curveProvider2);
        this.scaled = scaledFunction;
        this.fixed = f;
    }

    @Override
    public float evaluate(float f) {
        return this.scaled.base.valueAt(this.fixed, f);
    }
}
