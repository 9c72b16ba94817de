/*
 * An ActionBase whose compute step reads the Thunk argument's value through getValue and returns
 * the result of applying the Functional Java F to it.
 */
package com.valrinix.util;

import fj.F;

final class MappedExpression
        extends ActionBase {
    final F function;
    final Thunk argument;

    MappedExpression(String actionName, ChangeSource[] deps, F func, Thunk arg) {
        super(actionName, deps);
        this.function = func;
        this.argument = arg;
    }


    @Override
    protected Object compute() {
        Object arg = this.argument.getValue();
        return this.function.f(arg);
    }
}
