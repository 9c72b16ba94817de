/*
 * Exposes a VolumeProduct's derived ValueWrapper as an fj F, so it can be passed where a function
 * value is expected.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductCursorGetter implements F {
    public ValueWrapper getCursor(VolumeProduct volumeProduct) {
        return volumeProduct.derived;
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return getCursor((VolumeProduct) obj);
    }
}
