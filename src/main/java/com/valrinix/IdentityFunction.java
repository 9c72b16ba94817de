/*
 * Adapts the identity mapping on SampleProvider to the untyped fj F interface; f casts its
 * argument, so any other input throws ClassCastException.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F;

/** Passes each sample through unchanged. */

class IdentityFunction implements F
{
    final DelegatingSeriesLookup context;

IdentityFunction(DelegatingSeriesLookup self)
{
this.context = self;
}

    public SampleProvider apply(SampleProvider sample)
    {
        return sample;
    }

    @Override
    public Object f(Object aObj)
    {
        return apply((SampleProvider) aObj);
    }
}
