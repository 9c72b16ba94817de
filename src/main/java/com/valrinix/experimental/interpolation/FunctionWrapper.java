package com.valrinix.experimental.interpolation;

import fj.F;

/** Applies the wrapped function to a value, and gives null for null. */
final class FunctionWrapper implements F {
    final F function;

    FunctionWrapper(F function) {
        this.function = function;
    }

    @Override
    public Object f(Object value) {
        // Null passes through, so the wrapped function never receives null.
        return value == null ? null : function.f(value);
    }
}
