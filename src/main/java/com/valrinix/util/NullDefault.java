package com.valrinix.util;

import fj.F;

/**
 * Maps null to a fixed replacement and leaves other values as they are.
 */
final class NullDefault implements F<Object, Object> {
    final Object replacement;

    NullDefault(final Object replacement) {
        this.replacement = replacement;
    }

    @Override
    public Object f(final Object value) {
        // Only null is replaced; empty strings, zero and false pass through.
        return value == null ? replacement : value;
    }
}
