/*
 * Sample view in which every sample is absent: sampleAt and load both return null for any index
 * over the given axis.
 */
package com.valrinix.experimental.sample;

class EmptySampleView extends AbstractSamples {
    final MissingValueGrid owner;

    EmptySampleView(MissingValueGrid slice, SampledAxis sampledAxis) {
        super(sampledAxis);
        this.owner = slice;
    }

    public DataVolume sampleAt(int i) {
        return null;
    }

    @Override
    public Object load(int i) {
        return sampleAt(i);
    }
}
