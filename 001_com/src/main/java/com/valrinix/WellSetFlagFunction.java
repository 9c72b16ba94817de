package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.TraceProvider;

import fj.F2;

/** {@link WellFlagFunction}, counted in the given counter while it reads the trace. */
class WellSetFlagFunction implements F2 {
    final ReferenceCounter counter;
    final WellFlagFunction reader;

    WellSetFlagFunction(ReferenceCounter counter, Well well, boolean limit) {
        this.counter = counter;
        this.reader = new WellFlagFunction(well, limit);
    }

    @Override
    public Object f(Object provider, Object line) {
        counter.increment();
        try {
            return reader.traceAt((TraceProvider) provider, (SeismicLine) line);
        } finally {
            counter.decrement();
        }
    }
}
