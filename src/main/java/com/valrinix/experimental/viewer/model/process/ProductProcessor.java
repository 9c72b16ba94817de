package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

/**
 * The product of a process: the chosen input product processed with the process's chosen inputs.
 */
class ProductProcessor implements F<VolumeProduct, VolumeProduct> {
    final ViewerProcessBase owner;

    ProductProcessor(ViewerProcessBase owner) {
        this.owner = owner;
    }

    @Override
    public VolumeProduct f(VolumeProduct input) {
        // No input gives no product. The group is read anew on every call.
        return input == null ? null : input.process(ViewerProcessBase.getCombinedGroup(owner));
    }
}
