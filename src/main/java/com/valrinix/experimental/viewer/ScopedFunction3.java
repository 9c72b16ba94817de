/*
 * Wraps a three-argument function so that each call is registered with the owner's source under
 * this wrapper's name plus the owner's description in parentheses. The finally block releases the
 * registration even when the wrapped function throws.
 */
package com.valrinix.experimental.viewer;

import fj.F3;

class ScopedFunction3 implements F3
{
    final AbstractFunctionWrapper owner;
    final String name;
    final F3 function;

    ScopedFunction3(AbstractFunctionWrapper owner, String name, F3 function)
    {
        this.owner = owner;
        this.name = name;
        this.function = function;
    }

    @Override
    public Object f(Object first, Object second, Object third)
    {
        // The name returned by registerRequest is what gets released, not the string built here.
        final String name = owner.source.registerRequest(this.name + '(' + owner.describe() + ')');
        try
        {
            return function.f(first, second, third);
        }
        finally
        {
            owner.source.releaseRequest(name);
        }
    }
}
