/*
 * Makes blocks on demand: for each offset it builds a new ScaledVolume over the source's axisY,
 * axisZ and axisW and its space.
 */
package com.valrinix.experimental.sample;

class BlockFactoryC extends AbstractSamples {

    final SliceIndexedSample source;

    BlockFactoryC(SliceIndexedSample grid, SampledAxis domain) {
        super(domain);
        source = grid;
    }

    public SampledVolume createBlock(int offset) {
        return new ScaledVolume(this, source.axisY, source.axisZ, source.axisW, SliceIndexedSample.spaceOf(source), offset);
    }

    @Override
    public Object getElement(int index) {
        return createBlock(index);
    }
}
