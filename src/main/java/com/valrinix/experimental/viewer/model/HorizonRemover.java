/*
 * Listener that keeps the owner's extrema cache in step with its horizons. When a horizon is
 * removed, its cached entry is dropped as well. Any other value type fails the cast.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

class HorizonRemover extends com.valrinix.util.NullValueListener {

    final ViewerModel2 owner;

    HorizonRemover(ViewerModel2 owner) {
        this.owner = owner;
    }

    public void removeHorizon(Horizon value) {
        ViewerModel2.extremaCacheOf(owner).remove(value);
    }

    @Override
    public void removeValue(Object value) {
        removeHorizon((Horizon) value);
    }
}
