/*
 * Maps a Volume to its primary-axis Series so that it can serve as an fj F function. f casts its
 * argument, so it accepts only Volume values.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume;

class VolumeSeriesFunction implements F {

    final DisplaySettingsPanel owner;

    VolumeSeriesFunction(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    public Series apply(Volume volume) {
        return volume.getPrimaryAxis();
    }

    @Override
    public Object f(Object value) {
        return apply((Volume) value);
    }

}
