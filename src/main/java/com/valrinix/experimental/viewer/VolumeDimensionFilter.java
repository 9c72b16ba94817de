/*
 * A predicate over volume products that accepts only Volume3DProduct and Volume4DProduct
 * instances, exposed through f as an fj function. A null product gives false, since instanceof is
 * false for null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class VolumeDimensionFilter implements F<VolumeProduct, Boolean> {
    final ProductFormPanel context;

    VolumeDimensionFilter(ProductFormPanel productFormPanel2) {
        context = productFormPanel2;
    }

    public Boolean isVolume3Dor4D(VolumeProduct value) {
        return value instanceof Volume3DProduct || value instanceof Volume4DProduct;
    }

    @Override
    public Boolean f(VolumeProduct object) {
        return isVolume3Dor4D(object);
    }
}
