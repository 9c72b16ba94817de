package com.valrinix;

import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.process.VectorProvider;

import fj.F3;

/** Joins the input, output and gain volumes of a ProcessingViewModel into the process's vectors. */
class ProcessCreator implements F3 {
    final ProcessingViewModel owner;

    ProcessCreator(ProcessingViewModel owner) {
        this.owner = owner;
    }

    public VectorProvider createProcess(TraceProvider input, TraceProvider output, TraceProvider gain) {
        return new TripleVolumeHolder(this, input, output, gain);
    }

    @Override
    public Object f(Object input, Object output, Object gain) {
        return createProcess((TraceProvider) input, (TraceProvider) output, (TraceProvider) gain);
    }
}
