package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

/** The input volume processed with the gathers the process names; null without input. */
class ProductProcessor implements F {
    final ViewerProcessBase owner;

    ProductProcessor(ViewerProcessBase owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object product) {
        return product == null ? null : ((VolumeProduct) product).process(ViewerProcessBase.getCombinedGroup(owner));
    }
}
