/*
 * Computes a horizon's interpolated surface as a dependency-tracked action. The change sources go
 * to ActionBase, and compute delegates to computeHorizon, which asks the horizon for a bicubic
 * surface at the horizon's own size.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

/**
 * Cálculo de la superficie bicúbica de un horizonte.
 */
public class HorizonTask extends ActionBase {

    final Horizon horizon;

    /** Fábrica de productos. */
    final DataFactory owner;

    HorizonTask(final DataFactory owner, final ChangeSource[] dependencies, final Horizon horizon) {
        super(dependencies);
        this.owner = owner;
        this.horizon = horizon;
    }

    /**
     * The horizon chooses the product type from the owning factory's source volume geometry. The
     * kind is NONE, the float argument 0.0 and the last argument null.
     */
    protected Surface computeHorizon() {
        return horizon.getSurface(horizon.productTypeFor(owner.from.getVolumeGeometry()), SeismicKind.NONE, 0.0F,
                InterpolationMethod.Bicubic, horizon.getSize(), null);
    }

    @Override
    protected Surface compute() {
        return computeHorizon();
    }
}
