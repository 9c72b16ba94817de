/*
 * Maps a Volume2DProduct to a ProductEntry that pairs it with the first wrapper in the owner's
 * dataset reference whose model is the very object (==) of the product's view model; bind returns
 * null when none matches.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ListenerBinder;

class VolumeProductMapper extends ListenerBinder {

    final ProductTreeModel owner;

    VolumeProductMapper(ProductTreeModel owner) {
        this.owner = owner;
    }

    public ProductEntry findMatchingEntry(Volume2DProduct volume) {
        ProductEntry result = null;
        for (Object entry : (Iterable) ProductTreeModel.getDatasetRef(owner)) {
            ModelWrapper wrapper = (ModelWrapper) entry;
            if (wrapper.getModel() == volume.getViewModel()) {
                result = new ProductEntry(wrapper, volume);
                break;
            }
        }
        return result;
    }

    @Override
    public Object bind(Object a) {
        return findMatchingEntry((Volume2DProduct) a);
    }
}
