/*
 * Wraps a two-argument function so that each call is registered with the owner's source under the
 * key plus the owner's description in brackets.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

class ProfiledFunction2 implements F2 {
    final AbstractFunctionWrapper owner;
    final String key;
    final F2 function;

    ProfiledFunction2(AbstractFunctionWrapper functionWrapper, String name, F2 delegate) {
        owner = functionWrapper;
        key = name;
        function = delegate;
    }

    @Override
    public Object f(Object arg1, Object arg2) {
        String savedKey = owner.source.registerRequest(key + "(" + owner.describe() + ")");
        try {
            return function.f(arg1, arg2);
        } finally {
            owner.source.releaseRequest(savedKey);
        }
    }
}
