/*
 * Maps a Horizon to its interpolating picker when it is an AbstractHorizonModel, and to null for
 * any other Horizon, including a null argument.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.InterpolateHorizonProcessor;

import fj.F;

final class HorizonSurfaceExtractor implements F {
    HorizonSurfaceExtractor() {
    }

    public InterpolateHorizonProcessor extractSurface(Horizon horizon) {
        // instanceof is false for null, so a null horizon yields null rather than an exception.
        return horizon instanceof AbstractHorizonModel ? ((AbstractHorizonModel) horizon).getPicker() : null;
    }

    @Override
    public Object f(Object a0) {
        return this.extractSurface((Horizon) a0);
    }
}
