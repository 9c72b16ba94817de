/*
 * Evaluates a grid of objects as a function of two coordinates. Both the double and float forms of
 * value pass the held source, factories and sampler to ArrayOperations.valueAt, and the result
 * comes wholly from that call. Domain and range go only to the superclass.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.AbstractBinaryRealFunction;
import com.valrinix.experimental.interpolation.ArraySampler;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;

/** The function of a grid of objects: the value at (x, y) interpolated between its rows and along them. */
final class PairedFunction extends AbstractBinaryRealFunction {
    /**
     * These fields are set once in the constructor and read on every evaluation.
     */
    final SeriesSource source;
    final FunctionFactories factories;
    final ArraySampler sampler;

    PairedFunction(CurveProvider domain, CurveProvider range, SeriesSource source, FunctionFactories factories, ArraySampler sampler) {
        super(domain, range);
        this.source = source;
        this.factories = factories;
        this.sampler = sampler;
    }

    @Override
    public Object value(double x, double y) {
        return ArrayOperations.valueAt(source, x, y, factories, sampler);
    }

    @Override
    public Object value(float x, float y) {
        return ArrayOperations.valueAt(source, x, y, factories, sampler);
    }
}
