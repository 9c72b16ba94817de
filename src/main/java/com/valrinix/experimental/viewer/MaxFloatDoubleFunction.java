/*
 * Two-argument function that returns the larger of a Float and a Double as a Double, after
 * widening the float; a NaN in either argument gives NaN.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

class MaxFloatDoubleFunction implements F2 {
    final SourceResolver owner;

    MaxFloatDoubleFunction(SourceResolver owner) {
        this.owner = owner;
    }

    public Double max(Float f1, Double f2) {
        return Math.max(f1.floatValue(), f2.doubleValue());
    }

    @Override
    public Object f(Object o1, Object o2) {
        return max((Float) o1, (Double) o2);
    }
}
