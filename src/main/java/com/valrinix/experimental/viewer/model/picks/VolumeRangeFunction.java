/*
 * Picks the derived ValueWrapper of a VolumeProduct as an fj function for mapping; a null product
 * throws NullPointerException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ValueWrapper;

import fj.F;

class VolumeRangeFunction implements F<VolumeProduct, ValueWrapper> {
    final RMOProduct owner;

    VolumeRangeFunction(RMOProduct owner) {
        this.owner = owner;
    }

    @Override
    public ValueWrapper f(VolumeProduct volumeProduct) {
        return volumeProduct.derived;
    }
}
