/*
 * Builds a DensitySampler for a set of surfaces lying between a lower and an upper bound, over a
 * trace provider. The fj F5 form f casts its five arguments and calls createProcessor.
 */
package com.valrinix;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.TraceProvider;

import fj.F5;

import java.util.List;

class ProcessorFactory implements F5 {
    final WellSeismicView view;

    ProcessorFactory(WellSeismicView view) {
        this.view = view;
    }

    public  BinaryRealFunction createProcessor(
            List<? extends Surface>
                    input,
            Surface lowerBound,
            Surface upperBound,
            GeoReference geoReference,
            TraceProvider traceProvider) {

        // Along with this factory, the sampler receives the static ModelHolder.primary and
        // ModelHolder.secondary. The surface list is passed after the trace provider, and the two
        // bounds come last.
        return new DensitySampler(this,
                com.valrinix.experimental.ModelHolder.
                        primary, com.valrinix.experimental.ModelHolder.secondary, geoReference, traceProvider, input, lowerBound,
                upperBound);
    }

    @Override
    public Object f(Object input, Object lowerBound, Object upperBound, Object geoReference, Object traceProvider) {
        return createProcessor((List) input, (Surface) lowerBound, (Surface) upperBound,
                (GeoReference) geoReference, (TraceProvider) traceProvider);
    }
}
