/*
 * Serves as a predicate on areas: it answers Boolean TRUE exactly when the area's volume model is
 * the same instance as target, compared by reference rather than equals.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.VolumeModel;

import fj.F;

/** Whether an area (SeismicPositionModel) lies on the brick renderer's volume model. */
class PositionModelLookup implements F {
    final BrickRenderer owner;
    final VolumeModel target;

    PositionModelLookup(final BrickRenderer owner, final VolumeModel target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public Object f(final Object o) {
        return Boolean.valueOf(((SeismicPositionModel) o).getVolumeModel() == target);
    }
}
