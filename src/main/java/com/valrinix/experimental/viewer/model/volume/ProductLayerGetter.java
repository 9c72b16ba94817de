/*
 * An fj F returning the derived ValueWrapper of the VolumeProduct it is given; the bridge method
 * casts the argument first.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductLayerGetter implements F {
    public ValueWrapper getLayer(VolumeProduct volumeProduct) {
        return volumeProduct.derived;
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return getLayer((VolumeProduct) obj);
    }
}
