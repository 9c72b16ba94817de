/*
 * Wraps a three-argument function so that it returns null, without calling the delegate, whenever
 * any argument is null.
 */
package com.valrinix.util;

import fj.F3;

final class NullSafeF3<T1, T2, T3, R>
implements F3<T1, T2, T3, R> {
    final F3<T1, T2, T3, R> delegate;

    NullSafeF3(F3<T1, T2, T3, R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public R f(T1 t1, T2 t2, T3 t3) {
        if (t1 == null || t2 == null || t3 == null) {
            return null;
        }
        return this.delegate.f(t1, t2, t3);
    }
}
