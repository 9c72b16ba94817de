/*
 * Makes blocks on demand: for each index of the domain it builds a new DeferredRowSample over the
 * source volume's second and third axes and its domain.
 */
package com.valrinix.experimental.sample;

class BlockFactoryA extends AbstractSamples {

    final AbstractVolume source;

    BlockFactoryA(AbstractVolume grid, SampledAxis domain) {
        super(domain);
        source = grid;
    }

    public DataVolume createBlock(int index) {
        return new DeferredRowSample(this, source.secondAxis, source.thirdAxis, AbstractVolume.getDomain(source), index);
    }

    @Override
    public Object getElement(int index) {
        return createBlock(index);
    }
}
