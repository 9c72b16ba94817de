/*
 * A Thunk whose result is a two-argument function applied to the current values of two wrapped
 * inputs. The constructor passes the name, equality, executor and dispatch settings to Thunk
 * unchanged.
 */
package com.valrinix.util;

import fj.F2;
import fj.pre.Equal;

import java.util.concurrent.Executor;

class BinaryOpTask extends Thunk {
    final F2 operator;
    final ValueWrapper left;
    final ValueWrapper right;
    final TaskBuilder owner;

    BinaryOpTask(TaskBuilder owner, String name, Equal comparator, Executor executor, boolean persistent, boolean eager,
                 DispatchMode threadMode, ChangeSource[] parents, F2 inner, ValueWrapper left, ValueWrapper right) {
        super(name, comparator, executor, persistent, eager, threadMode, parents);
        this.owner = owner;
        this.operator = inner;
        this.left = left;
        this.right = right;
    }

    @Override
    protected Object compute() {
        // Both inputs are read again on every compute, left before right, so the result reflects
        // what they hold at that moment.
        return operator.f(left.getValue(), right.getValue());
    }
}
