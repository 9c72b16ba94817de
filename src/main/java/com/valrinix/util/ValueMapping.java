/*
 * A Thunk whose compute step applies one function to the current value of one source. All
 * scheduling settings pass straight to Thunk, and owner is only stored.
 */
package com.valrinix.util;

import fj.F;
import fj.pre.Equal;

import java.util.concurrent.Executor;

/** Thunk whose value is a function of one source value. */
class ValueMapping extends Thunk {
    final F function;
    final ValueWrapper source;
    final TaskBuilder owner;

    ValueMapping(TaskBuilder owner, String name, Equal equal, Executor executor, boolean ignoreNulls, boolean sequential,
                 DispatchMode threadMode, ChangeSource[] sources, F function, ValueWrapper source) {
        super(name, equal, executor, ignoreNulls, sequential, threadMode, sources);
        this.owner = owner;
        this.function = function;
        this.source = source;
    }

    @Override
    protected Object compute() {
        // The source is read afresh on every computation, not captured at construction.
        return function.f(source.getValue());
    }
}
