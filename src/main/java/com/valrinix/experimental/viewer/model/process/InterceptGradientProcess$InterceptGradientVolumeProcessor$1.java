/*
 * Adapts a BrickGradientSampler to the GatherBrickProcessor interface. Each brick of traces is
 * handed to BrickGradientSampler.computeFor together with the count n fixed at construction.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.process.GatherProcess;

class InterceptGradientProcess$InterceptGradientVolumeProcessor$1 implements GatherProcess.GatherBrickProcessor {
    final int n;
    final BrickGradientSampler gradientSampler;

    InterceptGradientProcess$InterceptGradientVolumeProcessor$1(BrickGradientSampler brickGradientSampler, int n) {
        this.gradientSampler = brickGradientSampler;
        this.n = n;
    }

    @Override
    public float[] process(int n, int n2, float[][] arrf) {
        // The two int parameters do not reach the sampler; it receives only the captured n.
        return BrickGradientSampler.computeFor(this.gradientSampler, arrf, this.n);
    }
}
