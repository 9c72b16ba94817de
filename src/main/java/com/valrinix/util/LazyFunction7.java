/*
 * Lazy value that applies a seven-argument function to the current values of seven sources. The
 * name, equality, executor, two flags, dispatch mode and dependencies go to Thunk unchanged; the
 * task builder is kept in a field.
 */
package com.valrinix.util;

import fj.F7;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class LazyFunction7 extends Thunk {

    LazyFunction7(TaskBuilder owner, String name, Equal equal, Executor executor, boolean negative, boolean memberwise, DispatchMode mode, ChangeSource[] dependencies, F7 function, ValueSource value1, ValueSource value2, ValueSource value3, ValueSource value4, ValueSource value5, ValueSource value6, ValueSource value7) {
        super(name, equal, executor, negative, memberwise, mode, dependencies);
        this.owner = owner;
        this.function = function;
        this.arg1 = value1;
        this.arg2 = value2;
        this.arg3 = value3;
        this.arg4 = value4;
        this.arg5 = value5;
        this.arg6 = value6;
        this.arg7 = value7;
    }

    final TaskBuilder owner;
    final F7 function;
    final ValueSource arg1;
    final ValueSource arg2;
    final ValueSource arg3;
    final ValueSource arg4;
    final ValueSource arg5;
    final ValueSource arg6;
    final ValueSource arg7;

    @Override
    protected Object compute() {
        // Each computation reads all seven sources afresh, in argument order, and passes them by
        // position, so swapping two constructor arguments swaps the function's inputs.
        return function.f(arg1.getValue(), arg2.getValue(), arg3.getValue(), arg4.getValue(), arg5.getValue(), arg6.getValue(), arg7.getValue());
    }
}
