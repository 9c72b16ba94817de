/*
 * Makes blocks on demand: for each offset it builds a new ShiftedView over the source's axisX,
 * axisZ and axisW and its space.
 */
package com.valrinix.experimental.sample;

class BlockFactoryE extends AbstractSamples {
    final SliceIndexedSample source;

    BlockFactoryE(SliceIndexedSample grid, SampledAxis domain) {
        super(domain);
        source = grid;
    }

    public SampledVolume createBlock(int offset) {
        return new ShiftedView(this, source.axisX, source.axisZ, source.axisW, SliceIndexedSample.spaceOf(source), offset);
    }

    @Override
    public Object getElement(int index) {
        return createBlock(index);
    }
}
