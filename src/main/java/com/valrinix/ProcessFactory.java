/*
 * Builds the process vectors for one trace provider: it returns an ElasticModeSources tied to this
 * factory when the flag is on, and null when it is off. The fj F form f casts its argument and
 * calls createProcess.
 */
package com.valrinix;

import com.valrinix.process.VectorProvider;

import fj.F;

class ProcessFactory implements F {
    final boolean enabled;
    final SeismicProcessor processor;

    ProcessFactory(SeismicProcessor processor, boolean enabled) {
        this.processor = processor;
        this.enabled = enabled;
    }

    public VectorProvider createProcess(TraceProvider source) {
        // The flag is fixed at construction, so a factory built with enabled set to false returns
        // null for every source.
        return !this.enabled?
        null :
        new ElasticModeSources(this, source);
    }

    @Override
    public Object f(Object o) {
        return createProcess((TraceProvider) o);
    }
}
