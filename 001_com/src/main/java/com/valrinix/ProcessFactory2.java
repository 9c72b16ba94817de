package com.valrinix;

import com.valrinix.process.VectorProvider;
import fj.F;

/** A process' three output vectors as a sample provider of their first traces. */
class ProcessFactory2 implements F {
    @Override
    public Object f(Object process) {
        return new ProcessTraceSource(this, (VectorProvider) process);
    }
}
