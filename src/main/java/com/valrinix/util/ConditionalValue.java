/*
 * A Thunk whose computed value is the true branch's current value while the condition holds, and a
 * fixed fallback object otherwise; all other construction settings go straight to Thunk.
 */
package com.valrinix.util;

import fj.pre.Equal;

import java.util.concurrent.Executor;

class ConditionalValue extends Thunk {

    final ValueWrapper condition;
    final ValueWrapper trueValue;
    final Object falseValue;
    final TaskBuilder owner;

    ConditionalValue(TaskBuilder owner, String name, Equal equal, Executor executor, boolean disposable, boolean parallel, DispatchMode singleDependencyChangeStrategy, ChangeSource[] dependencies, ValueWrapper condition, ValueWrapper trueValue, Object falseValue) {
        super(name, equal, executor, disposable, parallel, singleDependencyChangeStrategy, dependencies);
        this.owner = owner;
        this.condition = condition;
        this.trueValue = trueValue;
        this.falseValue = falseValue;
    }

    @Override
    protected Object compute() {
        // A null condition counts as false; a non-Boolean value throws ClassCastException.
        Boolean cond = (Boolean) condition.getValue();
        return cond != null && cond.booleanValue() ? trueValue.getValue() : falseValue;
    }
}
