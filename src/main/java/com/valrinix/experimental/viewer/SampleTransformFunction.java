package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.DataVolume;

import fj.F;

/**
 * Maps a data volume to the axis obtained from its own axis and the renderer's
 * mapping of the volume's bounds.
 */
class SampleTransformFunction
    implements F {
    final HorizonRenderer context;

    SampleTransformFunction( HorizonRenderer context) {
        this.context = context;
    }

    public AxisSpec transform(DataVolume volume) {
        return volume.getAxis().resample(HorizonRenderer.mapRange( context, volume.getStart(), volume.getEnd()));
    }

    @Override
public Object f( Object element ) {
        return transform( (DataVolume) element);
    }
}
