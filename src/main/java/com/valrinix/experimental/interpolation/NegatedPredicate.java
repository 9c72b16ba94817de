/*
 * Wraps a raw F that yields a Boolean and inverts its answer; a non-Boolean result throws
 * ClassCastException and a null result fails on unboxing.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

final class NegatedPredicate implements F {

    final F f;

    NegatedPredicate(F f) {
        this.f = f;
    }

    public Boolean test(Object o) {
        return !(Boolean) f.f(o);
    }

    @Override
    public Object f(Object o) {
        return test(o);
    }


}
