/*
 * Makes blocks on demand: for each offset it builds a new ModelComponent over the source grid's
 * first and second axes and its space.
 */
package com.valrinix.experimental.sample;

class BlockFactoryB extends AbstractSamples {

    final AbstractGrid source;

    BlockFactoryB(AbstractGrid grid, SampledAxis domain) {
        super(domain);
        source = grid;
    }

    public DataVolume createBlock(int offset) {
        return new ModelComponent(this, source.firstAxis, source.secondAxis, AbstractGrid.getSpace(source), offset);
    }

    @Override
    public Object getElement(int index) {
        return createBlock(index);
    }
}
