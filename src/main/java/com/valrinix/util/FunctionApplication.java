/*
 * Lazily applies a functional-java function to an argument, both read from value sources, as a
 * Thunk. The constructor hands naming, equality, executor, caching, dispatch mode and upstream
 * change sources to Thunk unchanged, and compute is where the work happens.
 */
package com.valrinix.util;

import fj.F;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class FunctionApplication extends Thunk {
    final ValueSource function;
    final ValueSource argument;
    final TaskBuilder owner;

    FunctionApplication(TaskBuilder owner, String name, Equal equal, Executor executor, boolean cache, boolean eagerFirstCompute, DispatchMode dispatchMode, ChangeSource[] sources, ValueSource function, ValueSource argument) {
        super(name, equal, executor, cache, eagerFirstCompute, dispatchMode, sources);
        this.owner = owner;
        this.function = function;
        this.argument = argument;
    }

    @Override
    protected Object compute() {
        // Both sources are read fresh on each compute; a null function value makes the call below
        // throw NullPointerException, unlike NullSafeApplication, which returns null instead.
        F fun = (F) function.getValue();
        return fun.f(argument.getValue());
    }
}
