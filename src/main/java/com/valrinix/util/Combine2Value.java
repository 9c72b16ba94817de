/*
 * Derived value that applies a two-argument function to the current values of two wrapped values,
 * with the given dependency sources handed to the Thunk base.
 */
package com.valrinix.util;

import fj.F2;

final class Combine2Value extends Thunk
{
    final F2 combiner;
    final ValueWrapper left;
    final ValueWrapper right;

    Combine2Value(ChangeSource[] dependencies, F2 combiner, ValueWrapper left, ValueWrapper right)
    {
        super(dependencies);
        this.combiner = combiner;
        this.left = left;
        this.right = right;
    }

    @Override
    protected Object compute() {
        // Reads left, then right, on every compute and passes them to the combiner in that order.
        return combiner.f(left.getValue(), right.getValue());
    }
}
