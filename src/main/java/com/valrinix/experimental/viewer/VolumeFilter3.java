/*
 * Filters volume products: 3D products are always accepted, 2D products only when isUsable()
 * holds, and any other kind is rejected. f adapts this test to the functional F interface.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class VolumeFilter3 implements F {
    final ParameterFormPanel2 presenter;

    VolumeFilter3(final ParameterFormPanel2 presenter) {
        this.presenter = presenter;
    }

    public Boolean accepts(final VolumeProduct product) {
        if (product instanceof Volume3DProduct) {
            return true;
        }
        if (product instanceof Volume2DProduct) {
            return ((Volume2DProduct) product).isUsable();
        }
        return false;
    }

    @Override
    public Object f(final Object value) {
        return this.accepts((VolumeProduct) value);
    }
}
