/*
 * Wraps Functions2.lift as an fj function, so a mapper can be lifted to act on lists.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.List;

final class PositionsRunnable implements F<F, F<List, Object>> {
    public F<List, Object> apply(F mapper) {
        return Functions2.lift(mapper);
    }

    @Override
    public F<List, Object> f(F mapper) {
        return apply(mapper);
    }
}
