/*
 * Function that maps a volume product to its source value wrapper, read directly from the
 * product's field.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductDataFunction implements F<VolumeProduct, ValueWrapper> {

    @Override
    public ValueWrapper f(VolumeProduct a) {
        return a.source;
    }
}
