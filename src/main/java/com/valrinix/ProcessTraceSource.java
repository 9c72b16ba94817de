/*
 * SampleProvider backed by a VectorProvider. The main, primary and secondary samples are the trace
 * at (0, 0) of the process's first, second and third vectors respectively. Nothing is cached here,
 * so each call goes back to the process.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.process.VectorProvider;

class ProcessTraceSource extends SampleProvider {
    final VectorProvider process;
    final ProcessFactory2 owner;

    ProcessTraceSource(ProcessFactory2 owner, VectorProvider process) {
        this.owner = owner;
        this.process = process;
    }

    @Override
    public Grid2D getSample() {
        return this.process.getFirstVector().getTrace(0, 0);
    }

    @Override
    public Grid2D getPrimarySample() {
        return this.process.getSecondVector().getTrace(0, 0);
    }

    @Override
    public Grid2D getSecondarySample() {
        return this.process.getThirdVector().getTrace(0, 0);
    }
}
