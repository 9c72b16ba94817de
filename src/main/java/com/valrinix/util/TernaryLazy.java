/*
 * A Thunk over the given change sources; compute reads all three ValueWrappers afresh on every run
 * and applies the three-argument function to them in order.
 */
package com.valrinix.util;

import fj.F3;

final class TernaryLazy extends Thunk {

    final F3 function;
    final ValueWrapper first, second, third;

    TernaryLazy(ChangeSource[] sources, F3 f, ValueWrapper first, ValueWrapper second, ValueWrapper third) {
        super(sources);
        this.function = f;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    protected Object compute() {
        return function.f(first.getValue(), second.getValue(), third.getValue());
    }
}
