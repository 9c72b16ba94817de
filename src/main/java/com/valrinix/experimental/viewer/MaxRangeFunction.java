package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume;

/** The third trace axis of a {@link DisplaySettingsPanel}'s volume (the primary axis is its first row). */
class MaxRangeFunction implements F {

    final DisplaySettingsPanel owner;

    MaxRangeFunction(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    /**
     * Returns the volume's tertiary axis; a null volume throws NullPointerException.
     */
    public Series apply(Volume volume) {
        return volume.getTertiaryAxis();
    }

    @Override
    public Object f(Object value) {
        return apply((Volume) value);
    }
}
