/*
 * Supplies the denoised volume's slices by index: each index along the axis takes the base
 * volume's X slice at that index and runs it through the owner's denoise process.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.AbstractIndexedSamples;
import com.valrinix.experimental.sample.SampledAxis;

class SliceProcessor extends AbstractIndexedSamples {
    final DenoisedTraceVolume owner;

    SliceProcessor(DenoisedTraceVolume owner, SampledAxis axis) {
        super(axis);
        this.owner = owner;
    }

    /**
     * Both the process and the base volume are read from the owner on each call.
     */
    protected float[][] processSlice(int sliceIndex) {
        return DenoisedTraceVolume.getDenoiseProcess(owner).process(DenoisedTraceVolume.getBaseVolume(owner)
                .sliceX(sliceIndex));
    }

    @Override
    protected Object valueAt(int sliceIndex) {
        return processSlice(sliceIndex);
    }
}
