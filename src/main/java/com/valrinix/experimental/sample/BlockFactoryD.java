/*
 * Makes blocks on demand: for each index it builds a new LayerSlice over the volume's first and
 * third axes and its space.
 */
package com.valrinix.experimental.sample;

class BlockFactoryD extends AbstractSamples {
    final AbstractVolume volume;
    /**
     * Field initializers run before the constructor body, so this factory is handed over while
     * volume is still null.
     */
    final FirstAxisPlanes cache = new FirstAxisPlanes(this);
    
    BlockFactoryD(AbstractVolume grid, SampledAxis domain) {
        super(domain);
        volume = grid;
    }

    public DataVolume createBlock(int index) {
        return new LayerSlice(this, volume.firstAxis, volume.thirdAxis, AbstractVolume.getSpaceOf(volume), index);
    }
    
    @Override
    public Object getElement(int index) {
        return createBlock(index);
    }
}
