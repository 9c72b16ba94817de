package com.valrinix.util;

import fj.F;

/**
 * A function which returns a new FalseFunction for any argument.
 *
 */
final class LazyFunction implements F {

    public F create(Object a1) {
        return new FalseFunction(this);
    }

    @Override
    public Object f(Object a1) {
        return create(a1);
    }
}
