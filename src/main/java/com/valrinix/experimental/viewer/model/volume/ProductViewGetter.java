/*
 * An fj F that returns the derived ValueWrapper of the given VolumeProduct, letting code pass the
 * accessor as a value.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductViewGetter implements F {
    public ValueWrapper getView(VolumeProduct volumeProduct) {
        return volumeProduct.derived;
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return getView((VolumeProduct) obj);
    }
}
