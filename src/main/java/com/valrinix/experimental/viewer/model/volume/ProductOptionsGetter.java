/*
 * Exposes a VolumeProduct's sampleSource ValueWrapper as an fj F; the bridge method casts its
 * argument to VolumeProduct.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductOptionsGetter implements F {
    public ValueWrapper getOptions(VolumeProduct volumeProduct) {
        return volumeProduct.sampleSource;
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return getOptions((VolumeProduct) obj);
    }
}
