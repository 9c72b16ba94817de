package com.valrinix;

import com.valrinix.process.VectorProvider;

import fj.F;

/** Maps a process's three vectors to the samples its views read (ProcessTraceSource). */
class ProcessFactory2 implements F {
    @Override
    public Object f(Object o) {
        return o == null ? null : new ProcessTraceSource(this, (VectorProvider) o);
    }
}
