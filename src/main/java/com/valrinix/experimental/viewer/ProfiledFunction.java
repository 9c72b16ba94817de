/*
 * Wraps a function so that each call is registered with the context's source under a label built
 * from the name and the context's description. The request is released in finally even when the
 * function throws.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class ProfiledFunction implements F {

    final String name;
    final F function;
    final AbstractFunctionWrapper context;

    ProfiledFunction(AbstractFunctionWrapper abstractFunctionWrapper, String name1, F function1) {
        this.context = abstractFunctionWrapper;
        name = name1;
        function = function1;
    }

    @Override
    public Object f(Object a) {
        // The label is rebuilt on every call, so it reflects describe() at that moment.
        String token =
                this.context.source.registerRequest(this.name + "(" + this.context.describe() + ")");
        try {
            return this.function.f(a);
        } finally {
            this.context.source.releaseRequest(token);
        }
    }
}
