/*
 * Sample view over an array volume: sample i wraps the volume's i-th data slice as a 2-D sample on
 * the volume's second and third axes and domain, and a new wrapper is built on each call.
 */
package com.valrinix.experimental.sample;

class View extends AbstractSamples {
    final ArrayVolume volume;

    View(ArrayVolume arrayVolume, SampledAxis sampledAxis) {
        super(sampledAxis);
        this.volume = arrayVolume;
    }

    public DataVolume sampleAt(int i) {
        // An absent slice gives null rather than an empty sample.
        if (ArrayVolume.getData(this.volume)[i] == null) {
            return null;
        }
        return ArraySample2D.create(this.volume.secondAxis, this.volume.thirdAxis, ArrayVolume.getDomain(this.volume), ArrayVolume.getData(this.volume)[i]);
    }

    @Override
    public Object load(int i) {
        return sampleAt(i);
    }
}
