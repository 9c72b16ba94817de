/*
 * Gives a VolumeProduct's state.cachedValue holder as a function; f casts its argument, so it
 * accepts only volume products.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class CacheDataGetter
        implements F {

    public ValueWrapper getCacheData(VolumeProduct product) {
        return product.state.cachedValue;
    }

    @Override
    public Object f(Object spec) {
        return this.getCacheData((VolumeProduct) spec);
    }
}
