package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

/** The unit (time or depth) of the process's input volume, the process's result unit; null without input. */
class ProductChannelMapper implements F {
    final ViewerProcessBase owner;

    ProductChannelMapper(ViewerProcessBase owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object product) {
        return product == null ? null : ((VolumeProduct) product).getVolumeType();
    }
}
