/*
 * Wraps a four-argument F4 function so the delegate is called only when all four arguments are
 * non-null.
 */
package com.valrinix.util;

import fj.F4;

final class NullSafeFunction4
        implements F4 {
    final F4 delegate;

    NullSafeFunction4(F4 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object f(final Object a,
                    final Object b,
                    final Object c,
                    final Object d) {
        // Any null argument short-circuits to null without calling the delegate.
        return a != null && b != null && c != null && d != null
                ? delegate.f(a, b, c, d) : null;
    }
}
