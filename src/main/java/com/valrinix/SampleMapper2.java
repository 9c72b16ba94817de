/*
 * Picks, from a trace provider, the sampled volume for the seismic type fixed at construction. The
 * fj F form f casts its argument and calls traceOf.
 */
package com.valrinix;

import com.valrinix.earth.seismic.Settings;
import com.valrinix.experimental.sample.SampledVolume;

import fj.F;

class SampleMapper2 implements F {
    final Settings seismicType;
    final SeismicProcessor processor;

/*package*/ SampleMapper2(SeismicProcessor processor, Settings seismicType) {
        this.processor = processor;
        this.seismicType = seismicType;
    }

    public SampledVolume traceOf(TraceProvider t) {
        return t.traceFor(seismicType);
    }

    @Override
    public Object f(Object tz) {
        // A null argument makes traceOf throw NullPointerException.
        TraceProvider t = (TraceProvider) tz;
        return traceOf(t);
    }
}
