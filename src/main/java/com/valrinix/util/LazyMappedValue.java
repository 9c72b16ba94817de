/*
 * A ComputedValue whose result is function applied to the current value of source, recomputed
 * whenever the base class calls compute.
 */
package com.valrinix.util;

import fj.F;

final class LazyMappedValue extends ComputedValue
{

    LazyMappedValue(ChangeSource deps[], F function, ValueSource source)
    {
        super(deps);
        this.function = function;
        this.source = source;
    }

    @Override
    protected Object compute()
    {
        return function.f(source.getValue());
    }

    final F function;
    final ValueSource source;
}
