/*
 * A lazy value whose compute reads the ValueSource each time it runs; filter and map hand the
 * function to ActionBase's mapWith2 and map3.
 */
package com.valrinix.util;

import fj.F;

final class DelegatingLazy extends ActionBase {

    final ValueSource source;

    DelegatingLazy(ValueSource source) {
        super();
        this.source = source;
    }

    @Override
    protected Object compute() {
        return source.getValue();
    }

    @Override
    public Thunk filter(F f) {
        return super.mapWith2(f);
    }

    @Override
    public Thunk map(F f) {
        return super.map3(f);
    }
}
