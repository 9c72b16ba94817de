package com.valrinix.util;

import fj.F6;

/**
 * Applies the wrapped function only if no argument is null, else returns null.
 */
final class NullSafeFunction6 implements F6 {

    final F6 function;

    NullSafeFunction6(F6 f) {
        function = f;
    }

    @Override
    public Object f(Object o25, Object a, Object b, Object o24, Object o1, Object o) {
        if (o25 == null || a == null || b == null || o24 == null || o1 == null || o == null) {
            return null;
        }
        return function.f(o25, a, b, o24, o1, o);
    }
}
