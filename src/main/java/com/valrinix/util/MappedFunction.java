/*
 * Adapts a two-argument function to one argument: each call casts the argument to Thunk and passes
 * it, together with the wrapper's current value, to the operator.
 */
package com.valrinix.util;

import fj.F;
import fj.F2;

class MappedFunction implements F {
    final F2 operator;
    final ValueWrapper value;
    final TaskBuilder owner;

    MappedFunction(TaskBuilder owner, F2 operator, ValueWrapper value) {
        this.owner = owner;
        this.operator = operator;
        this.value = value;
    }

    public Object applyTo(Thunk context) {
        return this.operator.f(this.value.getValue(), context);
    }

    @Override
    public Object f(Object bindings) {
        return applyTo((Thunk) bindings);
    }
}
