/*
 * Maps a horizon to its thickness property wrapper rather than to the current value, so a caller
 * gets something it can both read and listen to.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ValueWrapper;

import fj.F;

/**
 * Maps a horizon to its thickness property
 *
 */
class ThicknessFunction implements F<Horizon, ValueWrapper> {
    final PointMarkerPainter owner;

    ThicknessFunction(PointMarkerPainter owner) {
        this.owner = owner;
    }

    public ValueWrapper getThickness(Horizon horizon) {
        return horizon.thicknessProperty;
    }

    @Override
    public ValueWrapper f(Horizon horizon) {
        return getThickness(horizon);
    }
}
