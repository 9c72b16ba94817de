/*
 * Function that maps a TraceProvider to its sample step, cast to float and boxed as a Float.
 */
package com.valrinix;

import com.valrinix.experimental.sample.TraceProvider;

import fj.F;

 class SampleValueExtractor implements F {
    final SampleModel owner;

/*package*/ SampleValueExtractor(SampleModel owner) {
        this.owner = owner;
    }

    public Float extractStep(TraceProvider trace) {
        return
                (float) trace.getStep().getStep();
    }

    @Override
    public Object f(Object ax) {
        // Any argument that is not a TraceProvider throws ClassCastException.
        return extractStep((TraceProvider) ax);
    }
}
