/*
 * Wraps one trace request as a deferred value: getValue runs compute, which asks the Well for a
 * trace grid with the stored cache flag, provider, line and progress wrapper. The result is not
 * kept, so each call repeats the request.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

class SampleTask implements ValueSource {
    final boolean cacheEnabled;
    final TraceProvider spec;
    final SeismicLine request;
    /**
     * Passed unchanged as the last argument of getTrace.
     */
    final ValueWrapper progress;
    final Well sampler;

    SampleTask(final Well sampler, final boolean cacheEnabled, final TraceProvider spec, final SeismicLine request, final ValueWrapper _monitor) {
        this.sampler = sampler;
        this.cacheEnabled = cacheEnabled;
        this.spec = spec;
        this.request = request;
        this.progress = _monitor;
    }

    public Grid2D compute() {
        return this.sampler.getTrace(this.cacheEnabled, this.spec, this.request, this.progress);
    }

    @Override
    public Object getValue() {
        return this.compute();
    }
}
