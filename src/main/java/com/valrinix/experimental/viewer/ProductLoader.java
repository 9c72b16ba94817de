package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

/** A product's visibility in a volume layer: the product is visible and the layer's switch is on. */
class ProductLoader implements F {
    final VolumeLayerContainer owner;
    final ValueWrapper enabled;

    ProductLoader(final VolumeLayerContainer owner, final ValueWrapper enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public Object f(final Object product) {
        return Thunk.both(enabled, ((VolumeProduct) product).visible);
    }
}
