/*
 * Lazy value computed by applying a two-argument function to two sources' current values. The
 * dependencies go to the superclass, which also serves map and filter.
 */
package com.valrinix.util;

import fj.F;
import fj.F2;

final class LazyFunction2 extends ActionBase {

    LazyFunction2(ChangeSource[] dependencies, F2 function, ValueSource value1, ValueSource value2) {
        super(dependencies);
        this.function = function;
        this.arg1 = value1;
        this.arg2 = value2;
    }

    final F2 function;
    final ValueSource arg1;
    final ValueSource arg2;


    @Override
    protected Object compute() {
        // Both sources are read afresh on each computation, first and then second.
        return function.f(arg1.getValue(), arg2.getValue());
    }

    @Override
    public Thunk filter(F bag) {
        return super.mapWith2(bag);
    }

    @Override
    public Thunk map(F bag) {
        return super.map3(bag);
    }
}
