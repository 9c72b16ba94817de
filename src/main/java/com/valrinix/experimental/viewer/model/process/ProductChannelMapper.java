package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

/**
 * The result of a process as its users filter it: the sample domain of the chosen input product.
 */
class ProductChannelMapper implements F<VolumeProduct, SeismicUnit> {
    final ViewerProcessBase owner;

    ProductChannelMapper(ViewerProcessBase owner) {
        this.owner = owner;
    }

    @Override
    public SeismicUnit f(VolumeProduct input) {
        // No input product gives no domain.
        return input == null ? null : input.getVolumeType();
    }
}
