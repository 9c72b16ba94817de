/*
 * Lazy value that applies an eight-argument function to the current values of eight sources. The
 * property path, identity equality, executor, instrumented and interruptible flags, dispatch mode
 * and dependencies go to Thunk unchanged; the task builder is kept in a field.
 */
package com.valrinix.util;

import fj.F8;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class LazyFunction8 extends Thunk {

    LazyFunction8(TaskBuilder owner, String propertyPath, Equal identity, Executor executor, boolean instrumented, boolean interruptible, DispatchMode mode, ChangeSource[] dependencies, F8 function, ValueSource value1, ValueSource value2, ValueSource value3, ValueSource value4, ValueSource value5, ValueSource value6, ValueSource value7, ValueSource value8) {
        super(propertyPath, identity, executor, instrumented, interruptible, mode, dependencies);
        this.owner = owner;
        this.function = function;
        this.arg1 = value1;
        this.arg2 = value2;
        this.arg3 = value3;
        this.arg4 = value4;
        this.arg5 = value5;
        this.arg6 = value6;
        this.arg7 = value7;
        this.arg8 = value8;
    }

    final TaskBuilder owner;
    final F8 function;
    final ValueSource arg1;
    final ValueSource arg2;
    final ValueSource arg3;
    final ValueSource arg4;
    final ValueSource arg5;
    final ValueSource arg6;
    final ValueSource arg7;
    final ValueSource arg8;

    @Override
    protected Object compute() {
        // Every computation reads all eight sources afresh, in argument order, and passes them by
        // position; a source that throws while being read aborts the whole computation.
        return function.f(arg1.getValue(), arg2.getValue(), arg3.getValue(), arg4.getValue(), arg5.getValue(), arg6.getValue(), arg7.getValue(), arg8.getValue());
    }

}
