/*
 * Adapts AngleStackProcess to the two-form GatherTransformationBrickProcessor interface, using the
 * factory's owner and the fixed n.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.process.GatherTransformationProcess;

class StackRotationProcess$StackVolumeProcessor$1 implements GatherTransformationProcess.GatherTransformationBrickProcessor {
    final int n;
    final StackBrickProcessorFactory stackBrickProcessorFactory;

    StackRotationProcess$StackVolumeProcessor$1(StackBrickProcessorFactory stackBrickProcessorFactory, int n) {
        this.stackBrickProcessorFactory = stackBrickProcessorFactory;
        this.n = n;
    }

    @Override
    public float[][] process(int n, int n2, float[][] arrf) {
        // The whole-brick form returns several stacked traces through stackTracesFor.
        return AngleStackProcess.stackTracesFor(this.stackBrickProcessorFactory.owner, arrf, this.n);
    }

    @Override
    public float[] process(int n, int n2, int n3, float[][] arrf) {
        // The single-trace form also forwards n3, which selects the trace that stackTraceFor
        // returns.
        return AngleStackProcess.stackTraceFor(this.stackBrickProcessorFactory.owner, arrf, this.n, n3);
    }
}
