/*
 * Returns a value from one sample function only where a second function, the gate, yields a
 * non-null result. Both functions are built in the constructor from FunctionFactories constants
 * applied to the same samples and weight sampler.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampleView;

class GatedInterpolator extends AbstractNumericFunction {
    private final NullableRealFunction gate;
    private final NullableRealFunction values;
    final SampleView source;
    final ArraySampler weights;
    final CompositeFactory owner;

    GatedInterpolator(CompositeFactory owner, CurveProvider domain, SampleView source, ArraySampler weights) {
        super(domain);
        this.owner = owner;
        this.source = source;
        this.weights = weights;
        gate = FunctionFactories.CONSTANT_K.toFunctionWith(source, weights);
        values = FunctionFactories.CONSTANT_I.toFunctionWith(source, weights);
    }

    @Override
    public Object value(double t) {
        // A null gate result means there is no value at t, so the value function is skipped
        // entirely.
        if (gate.value(t) == null) {
            return null;
        }
        return values.value(t);
    }

    @Override
    public Object value(float t) {
        // The float overload keeps the same gate-then-value order.
        if (gate.value(t) == null) {
            return null;
        }
        return values.value(t);
    }
}
