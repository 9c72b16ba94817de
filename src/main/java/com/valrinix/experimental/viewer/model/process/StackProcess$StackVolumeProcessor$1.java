/*
 * Adapts a StackProcessor to GatherBrickProcessor. Each brick of traces is passed to
 * StackProcessor.stackAverageOf together with the count n fixed at construction.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.process.GatherProcess.GatherBrickProcessor;

class StackProcess$StackVolumeProcessor$1 implements GatherBrickProcessor {
    final int n;
    final StackProcessor stackProcessor;

    StackProcess$StackVolumeProcessor$1(StackProcessor stackProcessor, int n) {
        this.stackProcessor = stackProcessor;
        this.n = n;
    }

    @Override
    public float[] process(int n, int n2, float[][] arrf) {
        // The two int parameters are not forwarded.
        return StackProcessor.stackAverageOf(this.stackProcessor, arrf, this.n);
    }
}
