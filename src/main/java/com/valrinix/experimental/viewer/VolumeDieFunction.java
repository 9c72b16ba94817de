/*
 * Maps each Volume passed to f to its Extent through toDie; any other argument fails the cast.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Extent;
import com.valrinix.experimental.seismic.Volume;

import fj.F;

class VolumeDieFunction implements F {

    final DisplaySettingsPanel source;
    VolumeDieFunction(DisplaySettingsPanel source) {
        this.source = source;

    }

    public Extent toDie(Volume volume) {
        return volume.getExtent();
    }

    @Override
    public Object f(Object a) {
        return toDie((Volume) a);
    }
}
