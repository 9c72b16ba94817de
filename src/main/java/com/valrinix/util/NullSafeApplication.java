/*
 * Applies a function value to an argument value and yields null instead of failing when either is
 * missing. compute reads the function first and returns null at once when it is null, without
 * reading the argument; filter and map hand their arguments to the superclass's mapWith2 and map3.
 */
package com.valrinix.util;

import fj.F;

final class NullSafeApplication extends ActionBase {
    final ValueSource function;
    final ValueSource argument;

    NullSafeApplication(ChangeSource[] sources, ValueSource function, ValueSource argument) {
        super(sources);
        this.function = function;
        this.argument = argument;
    }

    @Override
    protected Object compute() {
        F fun = (F) function.getValue();
        // Short-circuit: when the function is null the argument source is never read.
        if (fun == null) return null;
        Object arg = argument.getValue();
        if (arg == null) return null;
        // Reached only with both values non-null, so the function itself never sees a null
        // argument from here.
        return fun.f(arg);
    }

    @Override
    public Thunk filter(F predicate) {
        return super.mapWith2(predicate);
    }

    @Override
    public Thunk map(F map) {
        return super.map3(map);
    }
}
