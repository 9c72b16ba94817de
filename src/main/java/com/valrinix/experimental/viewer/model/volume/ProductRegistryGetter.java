/*
 * Fetches the sampleTypeHolder ValueWrapper from a VolumeProduct's state, packaged as an fj F for
 * higher-order callers.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductRegistryGetter implements F {
    public ValueWrapper getRegistry(VolumeProduct volumeProduct) {
        return volumeProduct.state.sampleTypeHolder;
    }

    /* Bridge method */
    @Override
    public Object f(Object o) {
        return getRegistry((VolumeProduct) o);
    }
}
