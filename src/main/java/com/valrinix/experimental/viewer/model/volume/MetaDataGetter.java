/*
 * Gives a VolumeProduct's state.metaValue holder as a function, so callers can map over products
 * to reach it.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class MetaDataGetter
        implements F {

    public ValueWrapper getMetaData(VolumeProduct product) {
        return product.state.metaValue;
    }

    @Override
    public Object f(Object spec) {
        return this.getMetaData((VolumeProduct) spec);
    }
}
