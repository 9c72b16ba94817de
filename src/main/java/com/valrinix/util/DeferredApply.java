/*
 * A Thunk whose computed value applies the fj function held by one ValueWrapper to the value held
 * by another. When either the function or the argument is null, the result is null and the
 * function is never called. The remaining constructor arguments are passed straight to Thunk.
 */
package com.valrinix.util;

import fj.F;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class DeferredApply extends Thunk {
    final ValueWrapper argumentSource;
    final TaskBuilder owner;
    final ValueWrapper functionSource;

    DeferredApply(TaskBuilder owner2, String programDependency, Equal equality, Executor dependency, boolean stateProperty, boolean taskOption, DispatchMode dispatchMode, ChangeSource[] dispatchDependency2, ValueWrapper wrapper, ValueWrapper source) {
        super(programDependency, equality, dependency, stateProperty, taskOption, dispatchMode, dispatchDependency2);
        owner = owner2;
        functionSource = wrapper;
        argumentSource = source;
    }

    @Override
    protected Object compute() {
        // Both sources are read each time compute runs, so the result follows their current
        // values.
        F func = (F) functionSource.getValue();
        if (func == null) {
            return null;
        }
        Object arg = argumentSource.getValue();
        if (arg == null) {
            return null;
        }
        return func.f(arg);
    }
}
