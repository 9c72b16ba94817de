/*
 * Returns the volume's own layerAt result for each index, so block creation rests wholly with the
 * volume.
 */
package com.valrinix.experimental.sample;

class BlockFactoryF extends AbstractSamples {

    final AbstractVolume volume;

    BlockFactoryF(AbstractVolume grid, SampledAxis domain) {
        super(domain);
        volume = grid;
    }

    public DataVolume createBlock(int index) {
        return volume.layerAt(index);
    }

    @Override
    public Object getElement(int index) {
        return createBlock(index);
    }


}
