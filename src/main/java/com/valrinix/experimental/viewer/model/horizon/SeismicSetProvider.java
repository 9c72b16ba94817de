/*
 * Recomputes, whenever one of its change sources fires, the seismic transform that matches the
 * horizon's type and the volume type of the horizon's selected product. It yields null when no
 * product is selected.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Thunk;
import com.valrinix.util.ChangeSource;

class SeismicSetProvider extends Thunk {
    final Horizon horizon;

    SeismicSetProvider(Horizon horizon1, ChangeSource[] sources) {
        super(sources);
        horizon = horizon1;
    }

    protected SeismicTransform getSeismicSet() {
        VolumeProduct product = (VolumeProduct) horizon.productHolder.getValue();
        return product == null ? null : horizon.transformFor(horizon.getHorizonType(), product.getVolumeType());
    }

    @Override
    protected Object compute() {
        return getSeismicSet();
    }
}
