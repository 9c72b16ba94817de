package com.valrinix.util;

import fj.F;
import fj.F2;

/**
 * A value passed through a function built from two others: apply(a, b, fn) holds fn(a, b)(value), where fn
 * (held by the third source) gives the function for a and b; null while any of them is missing.
 */
public final class CurriedApply {
    private final ValueWrapper source;

    CurriedApply(ValueWrapper source) {
        this.source = source;
    }

    public Thunk apply(final ValueWrapper a, final ValueWrapper b, final ValueWrapper fn) {
        // All four are passed as sources, so a change in any of them reaches the thunk.
        return new Thunk(new ChangeSource[] {source, a, b, fn}) {
            @Override
            protected Object compute() {
                // Each source is read once per compute.
                Object v = source.getValue(), x = a.getValue(), y = b.getValue();
                F2 f = (F2) fn.getValue();
                if (v == null || x == null || y == null || f == null) return null;
                F g = (F) f.f(x, y);
                // A null function from fn(a, b) also gives null rather than an exception.
                return g == null ? null : g.f(v);
            }
        };
    }
}
