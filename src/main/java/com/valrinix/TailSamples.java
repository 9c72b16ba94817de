/*
 * A sample provider that reads the last three entries of a grid array: third from last as the
 * sample, second from last as the primary and last as the secondary. For example, length 5 gives
 * indices 2, 3 and 4. An array with fewer than three entries throws
 * ArrayIndexOutOfBoundsException.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;

class TailSamples extends SampleProvider {
    final Grid2D[] samples;
    final SampleArrayFunction owner;

    TailSamples(SampleArrayFunction sampleArrayFunction, Grid2D[] samples) {
        this.owner = sampleArrayFunction;
        this.samples = samples;
    }

    @Override
    public Grid2D getSample() {
        return this.samples[this.samples.length - 3];
    }

    @Override
    public Grid2D getPrimarySample() {
        return this.samples[this.samples.length - 2];
    }

    @Override
    public Grid2D getSecondarySample() {
        return this.samples[this.samples.length - 1];
    }
}
