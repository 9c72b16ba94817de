/*
 * Makes blocks on demand: for each offset it builds a new ShiftedViewB over the source's axisX,
 * axisY and axisW, and the offset becomes that view's shift.
 */
package com.valrinix.experimental.sample;

class BlockFactoryG extends AbstractSamples {

    final SliceIndexedSample source;

    BlockFactoryG(SliceIndexedSample grid, SampledAxis domain) {
        super(domain);
        source = grid;
    }

    public SampledVolume createBlock(int offset) {
        return new ShiftedViewB(this, source.axisX, source.axisY, source.axisW, SliceIndexedSample.spaceOf(source), offset);
    }

    @Override
    public Object getElement(int index) {
        return createBlock(index);
    }
}
