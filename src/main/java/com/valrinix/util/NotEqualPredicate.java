/*
 * A function that returns true when its argument does not equal a fixed value, under the equality
 * of a ValueWrapper.
 */
package com.valrinix.util;

import fj.F;

final class NotEqualPredicate implements F {
    final ValueWrapper equal;
    final Object value;

    NotEqualPredicate(ValueWrapper property, Object value) {
        equal = property;
        this.value = value;
    }

    public Boolean test(Object o) {
        return !equal.valuesEqual(o, value);
    }

    @Override
    public Object f(Object o) {
        // Boxes the result of test so this can serve as a generic function.
        return test(o);
    }
}
