package com.valrinix.experimental.viewer;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.viz.DepthReference;

import fj.F;

/** The unit a depth reference's axis is scaled in: milliseconds for two-way time, else the length unit of the settings' unit system. */
class ScaleToFillMapper implements F {
    final ProductViewSettings owner;

    ScaleToFillMapper(final ProductViewSettings owner) {
        this.owner = owner;
    }

    @Override
    public Object f(final Object reference) {
        // An identity check on TWT; any other reference, null included, takes the length unit of
        // the unit system.
        return reference == DepthReference.TWT ? GeophysicsUnits.millisecond
            : ((DisplaySettings) owner.unitSystem.getValue()).units.getLengthUnit();
    }
}
