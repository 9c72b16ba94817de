/*
 * Acts as a real function that is undefined everywhere: both evaluate overloads return NaN for any
 * input.
 */
package com.valrinix.experimental.interpolation;

/**
 * A function that is undefined everywhere.
 */
public class NaNFunction extends AbstractRealFunction {

    public NaNFunction(final CurveProvider target, final CurveProvider axis) {
        super (target, axis);
    }

    @Override public double evaluate(final double x) {
        return Double.NaN;
    }

    @Override public float evaluate(final float x) {
        return Float.NaN;
    }

}
