package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TraceProvider;

import fj.F3;

/** The output volume's trace at the well, as the P impedance of a sample provider. */
class BinaryOpD implements F3 {
    @Override
    public Object f(Object output, Object well, Object line) {
        Grid2D trace = new SampleCombiner3((Well) well, true).combine((TraceProvider) output, (SeismicLine) line);
        // No trace at the well gives null; otherwise the trace fills only the first slot, and the
        // other two stay null.
        return trace == null ? null : new TripleTraceSource(trace, null, null);
    }
}
