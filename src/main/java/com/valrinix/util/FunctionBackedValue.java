/*
 * A Thunk whose value is whatever a supplied function returns when applied to the thunk itself;
 * every caching, laziness, dispatch and dependency option is forwarded unchanged to Thunk.
 */
package com.valrinix.util;

import fj.F;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class FunctionBackedValue extends Thunk {
    final F function;
    final TaskBuilder owner;

    FunctionBackedValue(final TaskBuilder owner, final String name, Equal equal, final Executor executor, boolean cachingEnabled, boolean lazy, DispatchMode listenerDispatch, ChangeSource[] dependencies, final F fn) {
        super(name, equal, executor, cachingEnabled, lazy, listenerDispatch, dependencies);
        this.owner = owner;
        this.function = fn;
    }

    @Override
    protected Object compute() {
        {
            // The function receives this thunk rather than a dependency's value, so it must fetch
            // any inputs itself.
            return function.f(this);
        }
    }
}
