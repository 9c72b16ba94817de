/*
 * Model factory that passes volume products through unless pinned: filter gives null for a pinned
 * product and the product itself otherwise. Each product's pinned value is listed as its only
 * dependency.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableValue;

import java.util.Arrays;
import java.util.List;

class VisibleProductFactory extends ModelFactory<VolumeProduct> {
    final SeismicViewerModel model;

    VisibleProductFactory(SeismicViewerModel model) {
        this.model = model;
    }

    public VolumeProduct filterVisible(VolumeProduct volumeProduct) {
        // A null pinned value fails the unboxing in the test below with NullPointerException.
        Boolean pinned = (Boolean) volumeProduct.pinned.getValue();
        return pinned ? null : volumeProduct;
    }

    protected List<ObservableValue> asList(VolumeProduct key) {
        return Arrays.<ObservableValue>asList(key.pinned);
    }

    @Override
    protected List getDependencies(VolumeProduct key) {
        return asList(key);
    }

    @Override
    public Object filter(VolumeProduct volumeProduct) {
        return filterVisible(volumeProduct);
    }
}
