/*
 * Supplies denoised bricks by index. valueAt delegates to processBrick, which slices the base
 * volume at the requested index and runs the owning volume's denoise process on that slice.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.AbstractIndexedSamples;
import com.valrinix.experimental.sample.SampledAxis;

class ProcessedBrickSource extends AbstractIndexedSamples {
    final DenoisedTraceVolume volume;

    ProcessedBrickSource(DenoisedTraceVolume denoisedVolume, SampledAxis sampledAxis) {
        super(sampledAxis);
        this.volume = denoisedVolume;
    }

    protected float[][] processBrick(int n) {
        // The brick is computed when it is requested, from the denoised volume's current base
        // volume and process.
        return DenoisedTraceVolume.getDenoiseProcess(this.volume).process(DenoisedTraceVolume.getBaseVolume(this.volume).sliceAt(n));
    }

    @Override
    protected Object valueAt(int n) {
        return this.processBrick(n);
    }
}
